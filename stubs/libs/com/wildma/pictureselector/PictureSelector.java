// Stand-in for PictureSelector's PictureSelector (not served on Maven Central): opens
// PictureSelectActivity for a fragment; the result extra PICTURE_RESULT holds a PictureBean.
package com.wildma.pictureselector;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";
    private final Fragment fragment;
    private final int requestCode;

    private PictureSelector(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    public void selectPicture(boolean cut, int width, int height, int aspectX, int aspectY) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), PictureSelectActivity.class)
                .putExtra("cut", cut).putExtra("width", width).putExtra("height", height)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY), requestCode);
    }
}
