/*
 * Downloads an image in the background and shows it in the ImageView handed to the constructor.
 * The path comes from that view's tag, appended to a fixed https host. The response body is
 * decoded into a Bitmap, which is posted to the UI thread through the Context, cast to an
 * Activity, rather than through onPostExecute. Failures are swallowed and leave the view
 * unchanged.
 */
package sim.bb.tech.ssasxth.Task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

import okhttp3.Response;

import sim.bb.tech.ssasxth.System.Config;
import sim.bb.tech.ssasxth.System.SSL;

public class ImageDownload extends AsyncTask<String,String,Void> {

    private static ImageDownload instance = null;

    //GET INSTANCE
    public static ImageDownload getInstance(Context cx,ImageView imgFull) {
        if (instance == null) {
            return instance;
        } else {
            return instance;
        }
    }

    //INITIALISATIONS
    private Context context = null;
    private String lock = "000000";
    private Bitmap bitmap = null;
    private Response response = null;
    private String URL = "";
    private InputStream responseData = null;
    private Runnable runnable = null;
    private ImageView imgFull = null;





    /**
     * imgFull must carry a non-null tag by the time the task runs, since the tag's string form
     * becomes the request path.
     */
    public ImageDownload(Context context,ImageView imgFull){
        this.context = context;
        this.imgFull = imgFull;
    }



    /**
     * The String params are ignored. Identical string literals are one shared object, so every
     * instance locks the same monitor and downloads from this class run one at a time.
     */
    @Override
    protected Void doInBackground(String... params) {
        synchronized (lock) {
            try{
                // No separator is added, so a tag of "/a.png" yields the host immediately followed
                // by "/a.png".
                URL = "https://images.example" + imgFull.getTag().toString();
                response = new SSL().OkHttp(URL, null, false);
                // A non-2xx status leaves the view as it was, and the finally block still closes
                // the response.
                if (response.isSuccessful() == true) {
                    responseData = response.body().byteStream();
                    bitmap = BitmapFactory.decodeStream(responseData);
                    // decodeStream returns null for data it cannot decode, in which case nothing
                    // is posted to the view.
                    if(bitmap != null) {
                         runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (bitmap != null) {
                                        imgFull.setImageBitmap(bitmap);
                                    } else {
                                        Toast.makeText(context, Config.please_try_again, Toast.LENGTH_LONG).show();
                                    }
                                } catch(Exception ex){}
                            }
                        };
                        ((Activity)context).runOnUiThread(runnable);
                    }
                }
            }catch(Exception ex){
            }finally{
                // Closing the response also closes its body stream.
                if (response != null) response.close();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

    }


}
