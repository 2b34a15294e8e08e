package com.app.ui.activity;

import com.app.ThisAppApplication;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.nio.charset.Charset;

/**
 * A request to the app's servers. It carries the logged-in user's token in the "Token" header, may
 * send a bean as its JSON body, and reads a 2xx answer's JSON into T through the TypeToken (a String
 * T, or no TypeToken, gets the answer's text). Any other status leaves the result null; the listener
 * checks responseCode().
 */
public class AppRequest<T> extends Request<T> {
    private TypeToken<T> mTypeToken;

    public AppRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public AppRequest(String url, RequestMethod method) {
        super(url, method);
        // The token is read when the request is built, so a request made before login carries no
        // "Token" header even if it is sent after login.
        String token = SharedPreferencesUtil.getInstance().getToken();
        if (!StringUtil.isEmptyString(token)) {
            addHeader("Token", token);
        }
    }

    public void setTypeToke(TypeToken<T> typeToken) {
        mTypeToken = typeToken;
    }

    public void setRequestBody(Object bean) {
        setDefineRequestBodyForJson(ThisAppApplication.getGson().toJson(bean));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        int code = responseHeaders.getResponseCode();
        // A status outside 200–299 returns null before any decoding, so response.get() is null for
        // error answers.
        if (code < 200 || code >= 300) {
            return null;
        }
        String text = new String(responseBody, Charset.forName("UTF-8"));
        // A String T gets the body as it came, without Gson, so a plain-text answer needs no JSON
        // quotes.
        if (mTypeToken == null || mTypeToken.getType() == String.class) {
            return (T) text;
        }
        return ThisAppApplication.getGson().fromJson(text, mTypeToken.getType());
    }
}
