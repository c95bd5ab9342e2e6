/*
 * Fetches a page and hands it over by polling. The listener stores the fetched text and sets
 * newPageDownloaded; isNewPage reports that flag, and getNewPage returns the text and clears the
 * flag. The status code is not checked, and a later fetch replaces a page that has not been read
 * yet.
 */
package com.pritatix.tournamentchessclock;

public class Webpage extends RootObject {
	
	public String newPage;
	public boolean newPageDownloaded;
	
	public void initialize()
	{
		newPage = "";
		newPageDownloaded = false;
	}	
	
	public void requestWebpage(String URL)
	{
		SimpleHttpListener webPageCallback = new SimpleHttpListener() {
			public void httpFetched(int statusCode, String fetchedData) {
				newPage = fetchedData;
				newPageDownloaded = true;
			}
		};
	
		SimpleHttpFetcher webpageFetcher = new SimpleHttpFetcher();
		webpageFetcher.setListener(webPageCallback);
		webpageFetcher.execute(URL);
	}
	
	public boolean isNewPage()
	{
		return newPageDownloaded;
	}
	
	public String getNewPage()
	{
		//resets the bool
		newPageDownloaded = false;
		return newPage;
	}	
}
