/*
 * Looks up entries in a web phone directory by number or by name, posting the query as a UTF-8
 * form and scraping the returned HTML by line position. Both methods skip the first 669 lines,
 * check fixed lines from 673 on for marker tags that mean no result or a server message, and then
 * take three trimmed lines after a table row start as name, place and phone. Each call builds its
 * own HttpClient with the connection and read timeouts from Constants and shuts it down in a
 * finally block. A special result carries message text instead of data, and null means nothing
 * usable was found.
 */
package com.telrotor.ht__eronet__pretraga;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HtEronetSearch {
    /**
     * Returns either null or a one-element list: the object is filled with name, place and phone,
     * or marked special with the not-found text or the HTTP status line. Network and read errors
     * propagate as IOException.
     */
    public static List<SearchResultObject> searchByPhoneNumber(String dialingCode, String phoneNumber)
            throws IllegalStateException, IOException {
        List<SearchResultObject> results = new ArrayList<SearchResultObject>(1);
        SearchResultObject temp = new SearchResultObject();
        // Added before the request so later steps only fill or mark this object; results is set to
        // null below when neither happens.
        results.add(temp);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("pozivni_broj2", dialingCode));
        nameValuePairs.add(new BasicNameValuePair("telefon", phoneNumber));

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.HTTP_CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.HTTP_SOCKET_TIMEOUT);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost("http://www.hteronet.ba/telefonski-imenik/?action=check&type=broj");
        // Non-ASCII letters in the fields are sent as UTF-8 percent escapes.
        HttpEntity httpentity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
        httppost.setEntity(httpentity);

        try {
            HttpResponse response = httpclient.execute(httppost);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                InputStream content = response.getEntity().getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(content));

                String line;
                int lineCounter = 0;
                boolean readyToTake = false;
                int takeCount = 0;
                String resultHelper = null;

                while ((line = rd.readLine()) != null) {
                    lineCounter++;
                    if (lineCounter < 670) {
                        continue;
                    }

                    line = line.trim();

                    if (lineCounter == 673 && line.startsWith("<p style='font-family:")) {
                        temp.setSpecialResultText(Constants.NOT_FOUND);
                        break;
                    }

                    if (readyToTake) {
                        takeCount++;
                        // Keeps the text between the first '>' at index 10 or later and the last
                        // '<'. For <td class="x">Ana</td> the '>' at index 13 and the '<' at index
                        // 17 give Ana, which is added with a newline.
                        resultHelper += line.substring(line.indexOf('>', 10) + 1, line.lastIndexOf('<')) + "\n";

                        // Only the first matching row is read; after its three lines the loop
                        // ends.
                        if (takeCount == 3) {
                            break;
                        }
                    } else if (line.startsWith("<tr class=\"odd\">")) {
                        readyToTake = true;
                        resultHelper = "";
                    } else if (lineCounter > 690) {
                        break;
                    }
                }
                // If readLine throws, the exception leaves the method and the finally below releases
                // the connection.
                content.close();

                // Three taken lines split into name, place and phone in that order; "A\nB\nC\n"
                // gives three parts because split drops the trailing empty string.
                if (resultHelper != null && !resultHelper.equals("")) {
                    String[] arr = resultHelper.split("\n");

                    temp.setName(arr[0]);
                    temp.setPlace(arr[1]);
                    temp.setPhone(arr[2]);

                    temp.arrangeName();
                } else if (!temp.isSpecialResult()) {
                    // Null, not an empty list, tells callers that neither an entry nor a marker
                    // was found.
                    results = null;
                }
            } else {
                // A non-200 response becomes a special result holding the whole status line, e.g.
                // "HTTP/1.1 404 Not Found".
                temp.setSpecialResultText(status.toString());
            }
        } finally {
            // Shutting the client down releases its connection, also when reading fails.
            httpclient.getConnectionManager().shutdown();
        }

        return results;
    }


    public static List<SearchResultObject> searchByName(String name, String dialingCode, String place)
            throws IllegalStateException, IOException {
        List<SearchResultObject> results = new ArrayList<SearchResultObject>(Constants.MAX_SEARCH_RESULTS + 1);
        SearchResultObject temp = new SearchResultObject();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("naziv", name));
        nameValuePairs.add(new BasicNameValuePair("pozivni_broj", dialingCode));
        // The place field is sent only when non-empty; name and dialing code are always sent.
        if (place != null && place.length() > 0) {
            nameValuePairs.add(new BasicNameValuePair("mjesto", place));
        }

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.HTTP_CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.HTTP_SOCKET_TIMEOUT);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost("http://www.hteronet.ba/telefonski-imenik?action=check&type=imenik");
        HttpEntity httpentity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
        httppost.setEntity(httpentity);

        try {
            HttpResponse response = httpclient.execute(httppost);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                InputStream content = response.getEntity().getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(content));

                String line;
                int lineCounter = 0;
                boolean readyToTake = false;
                int takeCount = 0;
                boolean shouldSetBetterFilterParams = false;
                String resultHelper = null;
                while ((line = rd.readLine()) != null) {
                    lineCounter++;
                    if (lineCounter < 670) {
                        continue;
                    }

                    line = line.trim();

                    // Same not-found marker as the number search; it becomes the only entry and
                    // reading stops.
                    if (lineCounter == 673 && line.startsWith("<p style='font-family:")) {
                        temp.setSpecialResultText(Constants.NOT_FOUND);
                        results.add(temp);
                        break;
                    }

                    if (lineCounter == 674 && line.startsWith("<div style=\"font-family:")) {
                        shouldSetBetterFilterParams = true;
                        continue;
                    }

                    if (lineCounter == 675 && shouldSetBetterFilterParams) {
                        shouldSetBetterFilterParams = false;
                        temp.setSpecialResultText(line);
                        results.add(temp);
                        continue;
                    }

                    if (readyToTake) {
                        takeCount++;
                        // Same extraction as in searchByPhoneNumber; takeCount is reset at each
                        // row start, so every row yields exactly three lines.
                        resultHelper += line.substring(line.indexOf('>', 10) + 1, line.lastIndexOf('<')) + "\n";

                        if (takeCount == 3) {
                            readyToTake = false;

                            if (!resultHelper.equals("")) {
                                String[] arr = resultHelper.split("\n");

                                temp.setName(arr[0]);
                                temp.setPlace(arr[1]);
                                temp.setPhone(arr[2]);
                            }

                            // A row is added only after its third line, so a row cut off by the
                            // end of the stream is dropped.
                            results.add(temp);
                        }
                    } else if (line.startsWith("<tr class=\"odd\">") || line.startsWith("<tr class=\"even\">")) {
                        readyToTake = true;
                        takeCount = 0;
                        resultHelper = "";
                        // A fresh object per row keeps entries apart; a special entry added
                        // earlier stays in the list untouched.
                        temp = new SearchResultObject();
                    } else if (line.startsWith("</table>")) {
                        break;
                    }
                }
                content.close();

                if (results.size() <= 0) {
                    results = null;
                }
            } else {
                // temp is still the untouched first object here, so the list holds just this
                // status entry.
                temp.setSpecialResultText(status.toString());
                results.add(temp);
            }
        } finally {
            // Shutting the client down releases its connection, also when reading fails.
            httpclient.getConnectionManager().shutdown();
        }

        return results;
    }
}
