// Stand-in for PictureSelector's picking screen (not served on Maven Central): asks the gallery for
// an image, copies it (cropped to the aspect ratio and scaled when "cut") into the cache dir and
// returns a PictureBean under PictureSelector.PICTURE_RESULT.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Goes straight to the gallery. The library's picker first lets the user choose
            // between taking a photo and picking from the album.
            startActivityForResult(new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent in = getIntent();
        boolean cut = in.getBooleanExtra("cut", false);
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + (cut ? ".png" : ""));
        try (InputStream is = getContentResolver().openInputStream(data.getData());
             OutputStream os = new FileOutputStream(file)) {
            if (cut) {
                Bitmap src = BitmapFactory.decodeStream(is);
                int ax = in.getIntExtra("aspectX", 1), ay = in.getIntExtra("aspectY", 1);
                int w = src.getWidth(), h = src.getHeight();
                int cw = w, ch = w * ay / ax;
                if (ch > h) {
                    ch = h;
                    cw = h * ax / ay;
                }
                Bitmap crop = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
                Bitmap.createScaledBitmap(crop, in.getIntExtra("width", cw), in.getIntExtra("height", ch), true)
                        .compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT,
                new PictureBean(file.getAbsolutePath(), Uri.fromFile(file), cut)));
        finish();
    }
}
