/*
 * Callback that receives a status code and result string from an HTTP fetch.
 */
package com.pritatix.tournamentchessclock;

public interface SimpleHttpListener {
    void httpFetched(int statusCode, String result);
}
