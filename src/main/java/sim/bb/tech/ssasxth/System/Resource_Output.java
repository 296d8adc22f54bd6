package sim.bb.tech.ssasxth.System;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a resource of the app, named by its name and type (such as "privacypolicy", "raw"), into
 * a String.
 */
public class Resource_Output {

    private Context context;

    public Resource_Output(Context context) {
        this.context = context;
    }

    public String buff_html_output(String fileName, String fileType) throws IOException {
        // getIdentifier gives 0 for an unknown name or type, and openRawResource then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(fileName, fileType, context.getPackageName());
        // The stream is closed even when reading fails; the IOException goes to the caller.
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            // Bytes are read as UTF-8; a resource in another encoding comes out garbled.
            return out.toString("UTF-8");
        }
    }
}
