// Stand-in for the commerce SDK's generic Retrofit service (com.cs.bd.commerce.util.http.RequestService):
// one call per method and body form, to any url, with the caller's headers.
package com.cs.bd.commerce.util.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RequestService {

    @GET
    Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    @POST
    Call<ResponseBody> postBody(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    @PUT
    Call<ResponseBody> putBody(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @FormUrlEncoded
    @PUT
    Call<ResponseBody> putForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteBody(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);
}
