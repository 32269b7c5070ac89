/*
 * Checks the personal center and profile editing, with native graphics mode so the avatar's pixel
 * colours can be read. The center is checked signed out, then after signIn against user 1 in
 * server.state. Profile edits go through dialogs and are asserted both on screen and in the
 * server's user record. For the avatar, the test builds the picture selector activity from the
 * intent the app started and answers its gallery request with a generated PNG. It then hands the
 * selector's result back to MainActivity and decodes the Base64 image the server received.
 */
package com.dc.livesocial

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dc.livesocial.ui.login.UserBeanManager
import com.wildma.pictureselector.PictureSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J10 personal center and J11 edit profile. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PersonalTest : AppTest() {
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.at() = nav().currentDestination?.id

    /** The dialog spans the screen's width, as its window setup asks. */
    private fun MainActivity.spans(dialog: Dialog) = assertEquals(window.decorView.width, dialog.window!!.decorView.width)

    /** The avatar's picture, once loaded into it (the new layer while it fades in). */
    private fun MainActivity.avatar() = findViewById<ImageView>(R.id.mAvatarIv).drawable.let { (it as? TransitionDrawable)?.getDrawable(1) ?: it } as? BitmapDrawable

    /** The avatar's centre colour, once a picture is loaded into it. */
    private fun MainActivity.avatarColor() = avatar()?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun personalCenter() {
        val activity = launch()
        // 2048 bytes in the cache make the size label read 2.00KB.
        File(activity.cacheDir, "cached").writeBytes(ByteArray(2048))
        activity.tap(R.id.navigation_personal)
        assertEquals("请先登录", activity.text(R.id.mUserNameTv))
        waitUntil("the signed-out avatar") { activity.avatarColor() != null }
        assertTrue(activity.avatarColor() != activity.getColor(R.color.main_color)) // it stands apart from the header
        assertEquals("清除缓存（2.00KB）", activity.text(R.id.mCacheTv))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mChangeInfoLayout).visibility)
        // Each gated entry opens login when signed out; popping the back stack returns to the
        // center for the next tap.
        for (gated in listOf(R.id.mAvatarIv, R.id.mCouponTv, R.id.mMineCouponTv, R.id.mMineAddressTv)) {
            activity.tap(gated)
            assertEquals(R.id.loginFragment, activity.at())
            activity.nav().popBackStack()
            settle()
        }

        activity.signIn()
        server.state.user(1).fuserName = "小明同学"
        activity.tap(R.id.navigation_personal)
        waitUntil("the header from the server") { activity.text(R.id.mUserNameTv) == "小明同学" }
        assertEquals("用戶Id:1", activity.text(R.id.mIdTv))
        // 小明's avatar address serves nothing: the error image takes the signed-out picture's place
        val errorImage = BitmapFactory.decodeResource(activity.resources, R.drawable.default_img).let { it.getPixel(it.width / 2, it.height / 2) }
        waitUntil("the error image") { activity.avatarColor() == errorImage }
        // Each signed-in entry is paired with its destination; privacy and about both land on the
        // web screen.
        for ((entry, screen) in listOf(R.id.mMoreIv to R.id.msgBoxFragment, R.id.mChangeInfoLayout to R.id.changeInfoFragment,
                R.id.mCouponTv to R.id.couponListFragment, R.id.mMineCouponTv to R.id.mineCouponFragment,
                R.id.mMineAddressTv to R.id.mineAddressListFragment, R.id.mQuestionTv to R.id.questionFragment,
                R.id.mPrivateTv to R.id.webViewFragment, R.id.mAboutUsTv to R.id.webViewFragment)) {
            activity.tap(entry)
            assertEquals(screen, activity.at())
            activity.nav().popBackStack()
            settle()
        }

        activity.tap(R.id.mClearCacheLayout)
        waitUntil("the cleared size") { toast() == "清除成功" }
        // After clearing, the size is shown in bytes: 0.00B.
        assertEquals("清除缓存（0.00B）", activity.text(R.id.mCacheTv))
        activity.tap(R.id.mCheckUpgradeTv) // Bugly's Beta: the app goes on

        val token = UserBeanManager.getToken()
        activity.tap(R.id.mLogUpTv)
        waitUntil("signed out") { activity.text(R.id.mUserNameTv) == "请先登录" }
        assertNull(UserBeanManager.getUserInfo())
        // Logging out must also remove the token from the server's map.
        assertTrue(token !in server.state.tokens)
    }

    @Test
    fun editsTheProfile() {
        val activity = launch()
        activity.signIn()
        activity.tap(R.id.navigation_personal)
        activity.tap(R.id.mChangeInfoLayout)
        waitUntil("the profile") { activity.text(R.id.mUserNameTv) == "小明" }
        assertEquals("爱看直播", activity.text(R.id.mIntroduceTv))
        assertEquals("男", activity.text(R.id.mSexTv))
        val me = server.state.user(1)

        activity.tap(R.id.mUserNameLayout)
        ShadowDialog.getLatestDialog().run {
            activity.spans(this)
            findViewById<EditText>(R.id.mNameEt).setText("大明")
            findViewById<View>(R.id.mConfirmTv).performClick()
        }
        waitUntil("the new name") { activity.text(R.id.mUserNameTv) == "大明" }
        assertEquals("大明", me.fuserName)

        // Each choice pairs the shown label with the fgender number the server stores: 2, 0 and 1.
        // The last, 男, restores the starting value.
        for ((choice, shown, stored) in listOf(Triple(R.id.mWomanTv, "女", 2), Triple(R.id.mSecretTv, "保密", 0), Triple(R.id.mManTv, "男", 1))) {
            activity.tap(R.id.mChangeSexTv)
            activity.spans(ShadowDialog.getLatestDialog())
            ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
            waitUntil(shown) { me.fgender == stored && activity.text(R.id.mSexTv) == shown }
        }

        activity.tap(R.id.mUserIntroduceLayout)
        ShadowDialog.getLatestDialog().run {
            activity.spans(this)
            val field = findViewById<EditText>(R.id.mIntroduceEt)
            assertEquals("爱看直播", field.text.toString())
            field.setText("每晚八点开播")
            findViewById<View>(R.id.mConfirmTv).performClick()
        }
        waitUntil("the new introduction") { activity.text(R.id.mIntroduceTv) == "每晚八点开播" }
        assertEquals("每晚八点开播", me.fintroduce)
        // The name is checked again so that the introduction update is shown not to overwrite
        // other fields.
        assertEquals("大明", me.fuserName)

        // the avatar, twice in one run: the picture selector asks the gallery, which hands back a 200x100 picture
        for ((uploads, color) in listOf(1 to Color.RED, 2 to Color.BLUE)) {
            // The second round reopens the profile because the first one backed out to 我的.
            if (color == Color.BLUE) activity.tap(R.id.mChangeInfoLayout)
            activity.tap(R.id.mChangeAvatarTv)
            // The app's request to the selector is captured, not run, and the selector is then
            // built from that intent.
            val select = shadowOf(activity).nextStartedActivityForResult
            val selector = Robolectric.buildActivity(PictureSelectActivity::class.java, select.intent).setup().get()
            val picked = File(activity.cacheDir, "gallery.png")
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                .compress(Bitmap.CompressFormat.PNG, 100, picked.outputStream())
            val pick = shadowOf(selector).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            // The selector's gallery request is answered with the file's Uri, which finishes the
            // selector with its own result.
            shadowOf(selector).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            assertTrue(selector.isFinishing)
            // The selector's result is passed back to MainActivity under the original request
            // intent.
            shadowOf(activity).receiveResult(select.intent, shadowOf(selector).resultCode, shadowOf(selector).resultIntent)
            val shown = activity.avatar()!!.bitmap
            waitUntil("the uploaded avatar") { server.state.avatars.size == uploads }
            // avatars is keyed by the user's fheadImg, so the latest upload is found through the
            // user's record.
            val sent = Base64.decode(server.state.avatars[me.fheadImg], Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            assertEquals(48, sent.width) // cropped 1:1 to 48dp, then made round
            assertEquals(48, sent.height)
            // The transparent corner shows the round mask, and the centre pixel (24, 24) keeps the
            // picked colour.
            assertEquals(0, Color.alpha(sent.getPixel(0, 0)))
            assertEquals(color, sent.getPixel(24, 24))
            // shown is read right after the result, before the upload is answered, so the local
            // picture must equal the uploaded one.
            assertTrue(shown.sameAs(sent))
            // the server's avatar address serves that picture: the profile and then 我的 load it from there
            // (the placeholder shows while it loads)
            waitUntil("the served avatar") { activity.avatar()?.bitmap.let { it != null && it !== shown } && activity.avatarColor() == color }
            assertEquals(color, activity.avatarColor())
            activity.onBackPressed()
            waitUntil("我的 shows it") { activity.at() == R.id.navigation_personal && activity.avatarColor() == color }
        }
    }
}
