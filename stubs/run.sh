#!/bin/bash
# Builds the program, starts the news feed stand-in on stubs/news.txt and, once it answers,
# the program with the stand-in as its HTTP proxy. Ends with the program's own exit status.
cd "$(dirname "$0")/.." || exit 1
PORT=${PORT:-8377}
mvn -q -B compile || exit 1
java stubs/NewsFeed.java "$PORT" stubs/news.txt &
feed=$!
trap 'kill $feed' EXIT
for i in $(seq 100)
do
	(exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break
	sleep 0.2
done
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp target/classes renrotix.RenroTix
