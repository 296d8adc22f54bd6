/*
 * Reads an HTML resource named by a file name and type on a background thread, using
 * Resource_Output.buff_html_output. On the UI thread it loads the text into the WebView as UTF-8
 * text/html with no base URL, then applies a fade transition to the Activity.
 */
package sim.bb.tech.ssasxth.Task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import sim.bb.tech.ssasxth.System.Resource_Output;

public class WebViewTask extends AsyncTask<String, Void, String> {

    private Context context = null;
    private WebView webView = null;

    //VARIABLES
    private Resource_Output resource_output = null;
    private String fileName = "";
    private String fileType = "";
    private String result = "";


    //INITIALISATION
    public WebViewTask(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }


    @Override
    protected String doInBackground(String... params) {

        try{
            // params must hold at least two entries, a name then a type; with fewer, the exception
            // is swallowed and the result stays empty.
            fileName = params[0];
            fileType= params[1];
            resource_output = new Resource_Output(context);
            result = resource_output.buff_html_output(fileName,fileType);
        }catch(Exception ex){
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            // When reading failed or produced no text, the WebView keeps its current content, but
            // the fade transition below still runs.
            if (!s.equals("")) {
                webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
            }
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }catch(Exception ex){
        }finally{
            //RESET
            resource_output = null;
            fileType = "";
            result = "";
        }

    }
}
