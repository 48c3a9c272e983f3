/*
 * Launches the news window; any startup exception exits with status 1.
 */
package renrotix;

public class RenroTix
{
	public static void main(String[] args)
	{
		try
		{
			new Start();
		}
		catch (Exception any)
		{
			System.exit(1);
		}
	}
}
