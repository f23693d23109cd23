/*
 * Opens the system picker for an image. onActivityResult then decodes the chosen picture, crops
 * its centred square and writes that as JPEG to a new cache file. It hands the file and this
 * activity to the callback stored by setCallback. The callback lives in a static field, so it must
 * be set before this activity starts, and it stays set for later launches. A cancelled pick or a
 * failed read or write finishes the activity without calling the callback.
 */
package com.rentania.jack.Android.Base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选一张图片，居中裁剪成正方形保存到文件，交给 OnPostFile 回调
 */
public class CutActivity extends Activity {

    private static final int PICK_PICTURE = 1001;
    private static OnPostFile onPostFile;

    public interface OnPostFile {
        void onPost(File file, Activity activity);
    }

    public static void setCallback(OnPostFile callback) {
        onPostFile = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens only on a fresh start. After recreation the picker is already open and
        // its result still arrives here.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // The time-stamped name gives each crop its own file.
        File file = new File(getCacheDir(), "jack_cut_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            // The square side is the shorter edge. For example, 400 x 300 gives size 300, offset
            // (400-300)/2 = 50 from the left and 0 from the top.
            int size = Math.min(source.getWidth(), source.getHeight());
            // Writes JPEG at quality 90 into the file opened above. The try block closes both
            // streams before the callback runs.
            Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finish();
            return;
        }
        // The activity does not finish itself after a crop; the callback receives it and must
        // close it.
        onPostFile.onPost(file, this);
    }
}
