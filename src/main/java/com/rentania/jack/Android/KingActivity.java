/*
 * Base screen that sets the layout from loadLayout, binds View fields to ids by name through
 * reflection, wires the shared title bar and then calls init. Clicks on bound views whose field
 * names start with n reach onClick and go on to onClickSet by id. Network calls go through
 * CallServer with the activity as the xCallback, whose three hooks are empty here for subclasses
 * to fill. Picture picking has two routes: openSinglePicture copies the pick into the cache and
 * reports it through onPicResult, while openSingleCutPic hands off to CutActivity.
 */
package com.rentania.jack.Android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.rentania.jack.Android.Base.CutActivity;
import com.rentania.jack.Internet.user_interface.xCallback;
import com.rentania.jack.Internet.user_method.CallServer;
import com.rentania.jack.R;
import com.rentania.jack.Utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 所有页面的基类：设置布局、按字段名绑定控件、标题栏、网络请求回调
 */
public abstract class KingActivity extends FragmentActivity implements View.OnClickListener, xCallback {

    /**
     * Request code for the gallery pick; onActivityResult ignores results with any other code.
     * CutActivity uses the same value, but each activity receives only the results it started.
     */
    private static final int PICK_PICTURE = 1001;

    protected Context mContext;
    protected int mScreenWidth;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // The layout must be in place before bindViews and every FindViewById below, because both
        // search this view tree.
        setContentView(loadLayout());
        // Binds only fields declared in subclasses, because the class walk stops at KingActivity.
        // Ids are looked up with the ay_ prefix.
        bindViews(this, KingActivity.class, getWindow().getDecorView(), "ay_");
        // Screens whose layout lacks the shared title bar skip all title-bar wiring, because
        // findViewById returns null for them.
        RelativeLayout titleRl = FindViewById(R.id.com_title_rl);
        if (titleRl != null) {
            ImageView leftIv = FindViewById(R.id.com_title_left_iv);
            // 左侧图标默认返回，页面重写 initTitleBar 时也保留
            leftIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through animFinish, so the back icon closes with the same slide-out
                    // animation as other closes.
                    animFinish();
                }
            });
            // initTitleBar receives the six title-bar views after the back listener is set, so a
            // subclass can replace that listener or hide views there.
            initTitleBar(titleRl, FindViewById(R.id.com_title_left_tv), leftIv, FindViewById(R.id.com_title_title_tv),
                    FindViewById(R.id.com_title_right_iv), FindViewById(R.id.com_title_right_tv));
        }
        // Runs for every screen, with or without a title bar; overriding initTitleBarColor changes
        // or drops the main-color status bar.
        initTitleBarColor(getResources().getColor(R.color.main_color), 0);
        // init runs last, so by then the layout, the bound fields and the title bar are ready.
        init();
    }

    protected abstract int loadLayout();

    /**
     * 布局已设置、控件已绑定后调用
     */
    protected void init() {
    }

    protected void initTitleBar(RelativeLayout titleRl, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
    }

    protected void initTitleBarColor(int color, int statusBarAlpha) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Only for layouts that include the shared title bar, since the title view is used without a
     * null check.
     */
    protected void initTitle(String title) {
        ((TextView) FindViewById(R.id.com_title_title_tv)).setText(title);
    }

    /**
     * 字段 m/nXxxYy 绑定到 id prefix+TAG+"_xxx_yy"（TAG 为 owner 的 TAG 字段），n 字段的点击交给 owner
     */
    static void bindViews(Object owner, Class<?> top, View root, String prefix) {
        // For example, a field mWebWv with TAG web and prefix ay_ is bound to the id named
        // ay_web_web_wv.
        try {
            String tag = null;
            // The first pass looks for a String field named TAG from the runtime class upward. It
            // stops at top or at the first class whose TAG holds a value, so a subclass's TAG wins
            // over a parent's.
            for (Class<?> c = owner.getClass(); c != top && tag == null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals("TAG") && f.getType() == String.class) {
                        f.setAccessible(true);
                        // Works for static TAG fields too; the owner argument is then ignored.
                        tag = (String) f.get(owner);
                    }
                }
            }
            // With no TAG found, nothing is bound and every View field stays null.
            if (tag == null) return;
            // The second pass visits each class below top, so fields declared in top or above it
            // are never bound.
            for (Class<?> c = owner.getClass(); c != top; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String name = f.getName();
                    // Only View-typed fields named m or n followed by a capital qualify; all other
                    // fields are skipped.
                    if (!View.class.isAssignableFrom(f.getType()) || !name.matches("[mn][A-Z].*")) continue;
                    // For mWebWv: dropping the first letter gives WebWv, an underscore before each
                    // capital gives _Web_Wv, lowercasing gives _web_wv, and dropping the leading
                    // underscore gives web_wv.
                    String snake = name.substring(1).replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT).substring(1);
                    // getIdentifier returns 0 when no id has that name. That case, and a view
                    // absent from this layout, both leave the field untouched instead of failing.
                    int id = root.getResources().getIdentifier(prefix + tag + "_" + snake, "id", root.getContext().getPackageName());
                    View view = id == 0 ? null : root.findViewById(id);
                    if (view == null) continue;
                    f.setAccessible(true);
                    f.set(owner, view);
                    // Only n fields get the owner as click listener, and only when the owner
                    // implements View.OnClickListener, as every KingActivity does; those clicks
                    // then reach onClickSet.
                    if (name.charAt(0) == 'n' && owner instanceof View.OnClickListener) {
                        view.setOnClickListener((View.OnClickListener) owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked, so a binding failure stops creation instead of leaving fields
            // silently null.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when the id is absent from the current layout.
     */
    public <T extends View> T FindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Sends every click this activity listens to, including the listeners set by bindViews, to
        // onClickSet by view id.
        onClickSet(v.getId());
    }

    protected void onClickSet(int viewId) {
    }

    /**
     * Both overloads pass this activity as the callback, so replies land in onStart, onSuccess and
     * onFinished below; this one also passes what on to CallServer.
     */
    public void Post(String what, String action, Object param, Class<?> clazz) {
        CallServer.Post(what, action, param, clazz, this);
    }

    public void Post(String action, Object param, Class<?> clazz) {
        CallServer.Post(action, param, clazz, this);
    }

    /**
     * These hooks are empty defaults; a subclass overrides only the ones it needs.
     */
    @Override
    public void onSuccess(String what, Object result) {
    }

    @Override
    public void onStart(String what) {
    }

    @Override
    public void onFinished(String what) {
    }

    public void ToastInfo(String msg) {
        ToastUtil.ToastInfo(msg);
    }

    public String KingText(TextView textView) {
        // The text is trimmed, so input made only of spaces comes back empty.
        return textView.getText().toString().trim();
    }

    public void startAnimActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        // overridePendingTransition must come right after startActivity or finish to apply to that
        // transition; the same holds in animFinish.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void animFinish() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void Glide(String url, ImageView imageView) {
        // The same default image shows while loading and on failure.
        Glide.with(this).load(url).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(imageView);
    }

    public void GlideCircle(String url, ImageView imageView) {
        Glide.with(this).load(url).transform(new CircleTransform(this)).into(imageView);
    }

    public void GlideCircle(File file, ImageView imageView) {
        Glide.with(this).load(file).transform(new CircleTransform(this)).into(imageView);
    }

    public void showLoadingDialog(String msg) {
        // One loading dialog per activity, created on first use and reused; each later call only
        // updates the message and shows it again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.jack_dialog_loading);
        }
        ((TextView) loadingDialog.findViewById(R.id.jack_loading_msg)).setText(msg);
        loadingDialog.show();
    }

    public void dissLoadingDialog() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * 打开系统相册选一张图片，结果见 onPicResult
     */
    public void openSinglePicture() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
    }

    /**
     * 选图并裁剪成正方形，结果经 CutActivity.setCallback 设置的回调返回
     */
    public void openSingleCutPic(Context context) {
        // Launches with the given context and a plain startActivity, so no activity result comes
        // back to this screen.
        context.startActivity(new Intent(context, CutActivity.class));
    }

    /**
     * @param mPicPaths 复制到本地缓存的图片路径
     * @param paths     选中的图片来源
     */
    protected void onPicResult(ArrayList<String> mPicPaths, ArrayList<String> paths) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other request codes, cancelled picks and empty results. A subclass
        // that overrides this must call super for onPicResult to fire.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // Each pick gets a new cache file named by the current time in milliseconds, so earlier
        // copies are not overwritten.
        File file = new File(getCacheDir(), "jack_pic_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // A failed copy ends here without calling onPicResult.
            return;
        }
        // Each list holds exactly one entry: the cached copy's absolute path, and the source uri
        // as text.
        ArrayList<String> picPaths = new ArrayList<>();
        picPaths.add(file.getAbsolutePath());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(uri.toString());
        onPicResult(picPaths, paths);
    }

    /**
     * Glide 圆形裁剪
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The output is a square as wide as the source's shorter side; outWidth and outHeight
            // do not change its size.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifts the source so its centre lines up with the square. For example, 400 x 300
            // gives size 300 and a shift of -50 in x and 0 in y. The circle then has radius 150,
            // centred at (150, 150).
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            return "jack.circle";
        }
    }
}
