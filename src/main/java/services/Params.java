/*
 * Builds the POST form parameters that carry an "id" value.
 */
package services;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Params {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * Appends to the same list on every call, so a second call returns two id pairs.
     */
    public List<NameValuePair> common(String categoryId){
        params.add(new BasicNameValuePair("id",categoryId));
        return params;
    }
}
