/*
 * Finds a drawable resource by name on a background thread and applies it to a view on the UI
 * thread. The lookup tries name first and falls back to holder_name, then passes the id through
 * publishProgress to onProgressUpdate. There the id is decoded with ImageMutation and applied
 * according to flag. "T" and "B" set it as the left compound drawable of a TextView or Button.
 * "IB" and "I" set the bitmap on an ImageButton or ImageView.
 */
package sim.bb.tech.ssasxth.Task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sim.bb.tech.ssasxth.Imagery.ImageMutation;

public class LogoTask extends AsyncTask<Void,Integer,Integer> {

    private String name = "";
    private String holder_name = "";
    private String folder_type = "";
    private String flag = "";
    private int holder_image = 0;
    private ImageMutation imageMutation = null;
    private Bitmap bitmap = null;
    private Drawable drawable = null;
    Context context;
    /**
     * Typed as Object: its real class must match flag, or the cast in onProgressUpdate fails and
     * the exception is silently ignored.
     */
    private Object imgLogo = null;



    public LogoTask(Context context,Object imgLogo,String name,String holder_name,String folder_type,String flag, int holder_image) {
        this.context = context;
        this.imgLogo = imgLogo;
        this.name = name;
        this.holder_name = holder_name;
        this.folder_type = folder_type;
        this.flag = flag;
        this.holder_image = holder_image;
    }



    @Override
    protected Integer doInBackground(Void... voids) {

        int imageResource = 0;

        try {
            imageResource = context.getResources().getIdentifier(name, folder_type, context.getPackageName());
        }catch(Exception ex){
            // If the first lookup throws, 0 is returned without publishing, so the view is left
            // untouched.
            return imageResource;
        }

        // getIdentifier returns 0 when nothing matches. For example, a missing "foo" in drawable
        // gives 0, so holder_name is tried next; if that also gives 0, 0 is still published.
        if(imageResource == 0){
            try {
                imageResource = context.getResources().getIdentifier(holder_name, folder_type, context.getPackageName());
            }catch(Exception ex){ }
        }

        try{
            // publishProgress hands the id to onProgressUpdate on the UI thread, the only place
            // here where views are touched.
            publishProgress(imageResource);
        }catch(Exception ex){ }


        return imageResource;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress[0]);

        try{
            // Flags are compared ignoring case, so "t" works like "T"; a flag matching none of the
            // four branches leaves the view unchanged.
            if(flag.equalsIgnoreCase("T")){

                imageMutation = new ImageMutation(context);
                bitmap = imageMutation.getBitmapFromResource(progress[0]);
                if(bitmap != null){
                    drawable = imageMutation.getDrawableFromBitmap(bitmap);
                    ((TextView)imgLogo).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }else if(flag.equalsIgnoreCase("B")){

                imageMutation = new ImageMutation(context);
                bitmap = imageMutation.getBitmapFromResource(progress[0]);
                if(bitmap != null){
                    drawable = imageMutation.getDrawableFromBitmap(bitmap);
                    ((Button)imgLogo).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

            }else if(flag.equalsIgnoreCase("IB")){

                imageMutation = new ImageMutation(context);
                bitmap = imageMutation.getBitmapFromResource(progress[0]);
                if(bitmap != null){
                    ((ImageButton)imgLogo).setImageBitmap(bitmap);
                }

            }else if(flag.equalsIgnoreCase("I")){

                // Only this branch falls back to holder_image when the resource cannot be decoded
                // into a bitmap.
                imageMutation = new ImageMutation(context);
                bitmap = imageMutation.getBitmapFromResource(progress[0]);
                if(bitmap != null){
                    ((ImageView)imgLogo).setImageBitmap(bitmap);
                }else{
                    ((ImageView)imgLogo).setImageResource(holder_image);
                }

            }
        }catch(Exception ex){ }

    }



}
