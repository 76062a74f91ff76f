package com.valrobex.voippro.main.requestHandler;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiUtils {

    /**
     * The provider's API: one form field "data" holding the Base64 of the encrypted operation.
     */
    public interface APIService {
        @FormUrlEncoded
        @POST("api")
        Observable<String> operation(@Field("data") String data);
    }

    /**
     * @param apiIp the API's base address as the configuration gives it, ending in "/"
     */
    public static APIService getAPIService(String apiIp) {
        return new Retrofit.Builder()
                .baseUrl(apiIp)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
    }
}
