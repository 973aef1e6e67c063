/*
 * Wraps one shared OkHttp client for asynchronous requests: download streams a response body into
 * a file and reports percent progress, getJsonData sends a GET and postJsonData a form-encoded
 * POST, and each hands its result to a listener. Every call is enqueued, so listener methods run
 * on OkHttp's background threads rather than the caller's thread, and callers that touch UI must
 * switch threads themselves.
 */
package com.fentalix.giphy.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Okhttphelper {

    /**
     * Created lazily by getInstance, after which every caller shares this client and its
     * connection pool.
     */
    private static Okhttphelper instance =null;
    private OkHttpClient okHttpClient;
    /**
     * Connect, read and write each get a 10 second limit, and OkHttp may retry a failed connection
     * attempt before onFailure is reached.
     */
    private Okhttphelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        okHttpClient = builder.build();
    }

    public static Okhttphelper getInstance(){
        if (instance==null){
            instance =new Okhttphelper();
        }
        return instance;
    }

    public void download(final String url, final String dir, final String fileName, final DownloadListener download) {
        // A null url returns without calling the listener, so the caller gets neither a success
        // nor a failure event.
        if (url ==null) return;
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        if (okHttpClient ==null) return;
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure( Call call,  IOException e) {
                download.onFailed(e.getMessage());
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException {
                InputStream is=null;
                byte[] buf =new byte[2048];
                int len=0;
                FileOutputStream fos=null;
                try {
                    is= response.body().byteStream();
                    // A non-2xx status is reported as, for example, "HTTP 404", and nothing is
                    // written, so any existing file at dir/fileName is left as it was.
                    if (!response.isSuccessful()) {
                        download.onFailed("HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length; total is then not
                    // positive, progress stays 0, onDownloading is never called, and onSuccess
                    // still fires at the end.
                    long total= response.body().contentLength();
                    File file=new File(dir,fileName);
                    fos =new FileOutputStream(file);
                    long sum =0;
                    int progress=0;
                    int len1;
                    while ((len=is.read(buf))!=-1){
                        fos.write(buf,0,len);
                        sum+=len;
                        // The percent is truncated: with total 10000, after the first 2048-byte
                        // read sum*1.0f/total*100 is 20.48, which gives 20.
                        len1 = total > 0 ? (int)(sum*1.0f/total *100) : progress;
                        // report progress only when the percentage changes
                        if (len1!=progress){
                            download.onDownloading(len1);
                        }
                        progress =len1;
                    }
                    fos.flush();
                    download.onSuccess();
                } catch (Exception e) {
                    download.onFailed(e.getMessage());
                }finally {
                    // Both streams are closed on every path, and close errors are ignored so they
                    // cannot override the listener call already made.
                    if (is!=null){
                        try {
                            is.close();
                        } catch (IOException e){

                        }

                    }
                    if (fos!=null){
                        try {
                            fos.close();
                        }catch (IOException e){

                        }
                    }
                }
            }
        });
    }

    public void getJsonData(String url, final OkhttpListener okhttpListener){
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();

        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                okhttpListener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                  // Any response with a body goes to onSuccess whatever its status code, and
                  // string() reads the whole body into memory.
                  if (response.body()!=null){
                      okhttpListener.onSuccess(response.body().string());
                  }

            }
        });
    }

    public void postJsonData(String url, Map<String, String> map, final OkhttpListener okhttpListener){
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field, and the body is sent as
        // application/x-www-form-urlencoded.
        for (String key : map.keySet()) {
             builder.add(key,map.get(key));
        }

        Request.Builder request = new Request.Builder();
        request.url(url);
        request.post(builder.build());
        Request request1 = request.build();

        okHttpClient.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                okhttpListener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body()!=null){
                    okhttpListener.onSuccess(response.body().string());
                }
            }
        });
    }
}
