/*
 * Full-screen image browser. The launching intent supplies an array of image paths and the index
 * to open, and a ViewPager shows one zoomable image per page with the title "position/total". The
 * inner adapter builds each page on demand: it rewrites the path to its large variant, adds the
 * server address in front, and loads the image asynchronously while a spinner shows. Tapping an
 * image closes the screen.
 */
package cn.com.zenlevio.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.common.view.MedicalViewPager;
import cn.com.zenlevio.common.widget.photoview.PhotoView;
import cn.com.zenlevio.common.widget.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BrowseImageActivity extends BaseActivity {
    private MedicalViewPager mViewPager;
    private PageAdapter mImageAdapter;
    private String[] images;

    private String TAG = BrowseImageActivity.class.getSimpleName();

    /**
     * Zero-based index of the page on screen; the title shows it plus one.
     */
    private int curNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(j.k);
        initViews();
        initData();
    }

    private void initData() {

        // Defaults to the first image when no index is passed.
        curNum = getIntent().getIntExtra(IntentExtras.itemId, 0);
        images = getIntent().getStringArrayExtra(IntentExtras.images);
        // Example: index 2 of 10 images gives the title "3/10".
        setTitle(String.format("%1$d/%2$d", curNum + 1, images.length));
        mImageAdapter = new PageAdapter();
        mViewPager.setAdapter(mImageAdapter);
        // The page listener is attached after this jump, so the first title comes from the
        // setTitle call above and not from onPageSelected.
        mViewPager.setCurrentItem(curNum);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps curNum and the title in step with swipes.
                updateTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void updateTitle(int i){
        curNum = i;
        setTitle(String.format("%1$d/%2$d", curNum + 1, images.length));
    }

    private void initViews() {
        mViewPager = (MedicalViewPager) findViewById(q.d.bx);
    }

    final class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; it is attached to the container at the end of this
            // method.
            View imgContainer = LayoutInflater.from(BrowseImageActivity.this).inflate(j.M, null);
            final PhotoView imageView = (PhotoView) imgContainer.findViewById(q.d.aG);
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap() {
                    finish();
                }
            });
            final ProgressBar spinner = (ProgressBar) imgContainer.findViewById(q.d.aC);
            String image = images[position];
            // split takes a regex, so the dot is escaped to match only a literal dot. "dir/p1.jpg" becomes
            // "dir/p1_big.jpg", but "p1.png" becomes "p1.png_big.jpg". The result is appended to
            // the image address.
            image = image.split("\\.jpg")[0] + "_big.jpg";
            // The full address is the server prefix from UserInfoCache plus the rewritten path.
            // Null display options mean the loader's default options apply.
            ImageLoader.getInstance().displayImage(UserInfoCache.getImgAddress() + image, imageView, null, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The spinner shows while loading and hides on failure, completion and
                    // cancellation alike, so it does not stay visible after a request ends.
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason arg2) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    // The loaded bitmap is also set explicitly on the PhotoView.
                    imageView.setImageBitmap(loadedImage);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    spinner.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View arg1, int current, int total) {
                }
            });
            // The page keeps its PhotoView as its tag and its position as its view id, so code
            // that holds the page can reach both.
            imgContainer.setTag(imageView);
            imgContainer.setId(position);
            container.addView(imgContainer);
            return imgContainer;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned once the pager drops that page.
            container.removeView((View) object);
        }
    }
}
