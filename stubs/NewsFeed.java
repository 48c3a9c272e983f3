// Stand-in for the news feed server behind http://news-feed.example/news.txt, which can't be had here.
// Run as: java stubs/NewsFeed.java PORT FILE. It listens on 127.0.0.1:PORT and answers the request
// for /news.txt, also in the full-URL form an HTTP proxy gets, with FILE as it stands at each request.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class NewsFeed
{
	public static void main(String[] args) throws Exception
	{
		Path file = Path.of(args[1]);
		HttpServer server = HttpServer.create(
		  new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0
		);
		server.createContext("/news.txt", exchange ->
		{
			// Read afresh, so an edited file shows at the program's next reread.
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
