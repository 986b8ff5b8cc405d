/*
 * Routes calls from many unrelated callback, factory and layout interfaces to one delegate object.
 * An int type decides which delegate the int constructor builds, and which branch
 * applyWindowInsets and createLoader take. Most methods cast the delegate to the one type they
 * need, so an instance only works through the methods that match the delegate it was built with;
 * any other method fails its cast. A process-wide instance built with type 0 is created lazily by
 * getInstance.
 */
package app.core;

import pairs.ValuePair;

import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import lifecycle.observers.ViewPropertyStore;
import viewcompat.WindowInsetsWrapper;

import holder.ValueHolder;

import webkit.WebViewProviderFactory;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.b0_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.I_2;
import androidx.recyclerview.widget.N_2;
import androidx.recyclerview.widget.O_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d0_2;
import androidx.recyclerview.widget.o0_2;

import app.activityresult.ActivityResultCallback;
import app.helpers.AppUtils;

import backends.CreationContext;
import builders.ObjectBuilder;
import callbacks.ValueCallback;
import coordinator.LayoutParams;
import dependencies.InstanceProvider;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import encoding.SessionEncoder;

import coroutines.CancellableContinuation;

import extra.ExtraFieldUtils;

import factories.TypedFactory;

import files.DirUtils;
import files.StreamUtils;

import menu.MenuModel;
import menu.NativeAdBinding;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.zeroturnaround.zip.MaliciousZipException;
import org.zeroturnaround.zip.extra.AsiExtraField;

import options.DigestUpdater;

import providers.TypedProvider;

import source.DataSource;

import storage.ContextStore;

import boundary.ViewFinder;

import session.SessionHandler;

import values.TypedObject;

import model.AssetFetcherProvider;
import model.AssetModelLoader;
import model.Loader;
import model.LoaderFactory;
import model.LoaderRegistry;
import model.UriFetcherProvider;
import model.UriModelLoader;

public class Dispatcher implements InsetsListener, DigestUpdater, OnSuccessListener, OnFailureListener, OnCanceledListener, InstanceProvider,
		WebViewProviderFactory, ObjectBuilder, NativeAdBinding, b0_2, o0_2, ActivityResultCallback,
    com.google.android.material.button.a_2, OnCompleteListener, ValueCallback, LoaderFactory, AssetFetcherProvider, UriFetcherProvider {
	/**
	 * Created at most once by getInstance and stays null until the first call.
	 */
	public static Dispatcher instance;
	/**
	 * Kept as passed in, or 25 from the Context constructor. applyWindowInsets treats 1 as the
	 * coordinator branch and createLoader treats 27 as the asset branch; any other value takes the
	 * other path.
	 */
	public final int type;
	/**
	 * The object most methods cast to their own expected type; being final, the type chosen at
	 * construction fixes which methods can run without a ClassCastException.
	 */
	public final Object delegate;

  /**
   * Used when the caller already holds the delegate; both values are stored as given and nothing
   * checks that they agree.
   */
  public Dispatcher(final Object delegate, final int type) {
    this.type = type;
    this.delegate = delegate;
  }
	
	/**
	 * Fixes type at 25 and wraps the context in a new ContextStore with its flag false; no method
	 * here treats 25 specially, so it falls to the default branches.
	 */
	public Dispatcher(final Context context) {
		type = 25;
		delegate = new ContextStore(context, false);
	}

  /**
   * Checks for null before and after taking the class lock, so concurrent first callers build only
   * one instance. That instance uses type 0, which the int constructor maps to a TaskExecutors
   * delegate.
   */
  public static Dispatcher getInstance() {
    if (instance == null) {
      synchronized (Dispatcher.class) {
        if (instance == null) {
					instance = new Dispatcher(0);
				}
			}
		}
    return instance;
	}
	
	@Override public void onScrollStateChange(final int scrollState) {}
	
	@Override public void onPageScrolled(final int pageIndex, final float offset) {}

  @Override public void updateMenu(final MenuModel menu, final boolean icons) {
    ((androidx.appcompat.app.B_2)delegate).x(menu);
  }
	
	/**
	 * Stores the int as type and builds a matching new delegate: 2 gives a byte buffer, 3 a latch
	 * and 4 a list. Every other value, including 0 from getInstance, gives a new TaskExecutors
	 * with its own pools.
	 */
	public Dispatcher(final int initialCapacity) {
		type = initialCapacity;
		switch (initialCapacity) {
			default:
        delegate = new TaskExecutors();
				break;
			case 2:
			  // Integer.SIZE / Byte.SIZE is 32 / 8 = 4 bytes, exactly the room updateDigest needs
			  // for one putInt.
			  delegate = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
				break;
			case 3:
				// With a count of one, whichever of onSuccess, onFailure or onCanceled runs first
				// releases waiters; later countDown calls find the count at zero and change
				// nothing.
				delegate = new java.util.concurrent.CountDownLatch(1);
				break;
			case 4:
				delegate = new ArrayList<>();
				break;
		}
	}
	
	/**
	 * Counts down just as success and failure do, so a waiter cannot tell the outcomes apart from
	 * the latch alone.
	 */
	@Override public void onCanceled() {
		((java.util.concurrent.CountDownLatch)delegate).countDown();
	}
	
	@Override public String[] listFeatures() {
		return ((WebViewProviderFactoryBoundaryInterface)delegate).getSupportedFeatures();
	}
	
	@Override public void onFailure(final Exception error) {
		((java.util.concurrent.CountDownLatch)delegate).countDown();
	}
	
	@Override public void onItemChanged(final int position) {}
	
	/**
	 * Needs a ValuePair delegate whose first is a DataSource and whose second is a SessionEncoder;
	 * each call returns a new SessionHandler over the same pair.
	 */
	@Override public Object createModelLoader() {
    ValuePair loader;
		return new SessionHandler((DataSource)(loader=(ValuePair)delegate).first, (SessionEncoder)loader.second);
	}
	
  /**
   * A null data value returns before anything is fed, so oldDigest is skipped too. Otherwise the
   * digest gets oldDigest and then the int's four bytes; for example, 258 adds 00 00 01 02, since
   * ByteBuffer defaults to big-endian order.
   */
  @Override public void updateDigest(final byte[] oldDigest, final Object data, final MessageDigest result) {
    final Integer value=(Integer)data;
    if (value==null) return;
    result.update(oldDigest);
    // Every call on this instance shares the buffer, so the lock keeps one thread's rewind, write
    // and array read from interleaving with another's.
    synchronized ((ByteBuffer)delegate) {
      ((Buffer)delegate).position(0);
			result.update(((ByteBuffer)delegate).putInt(value).array());
		}
	}

  /**
   * Asks the delegate factory for a provider and passes it through ViewFinder.castTo so callers
   * get the boundary interface; getDropDataProvider and getStatics follow the same pattern.
   */
  @Override public WebViewProviderBoundaryInterface createWebView(WebView webView) {
    return (WebViewProviderBoundaryInterface)ViewFinder.castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)delegate).createWebView(webView));
	}
	
	/**
	 * Bridges a finished Task into the coroutine delegate. An exception resumes it with a failure
	 * value, a cancelled task with no exception cancels it with a null cause, and otherwise it
	 * resumes with the task result.
	 */
	@Override public void onComplete(Task task) {
    final CancellableContinuation cancellableContinuation = (CancellableContinuation) delegate;
    Exception exception = task.getException();
    if (exception == null) {
      // Cancellation is checked only after the exception test, so a task holding an exception
      // resumes with failure even if it is also cancelled.
      if (task.isCanceled()) {
        cancellableContinuation.cancel(null);
      } else {
        cancellableContinuation.resumeWith(task.getResult());
			}
		} else {
      cancellableContinuation.resumeWith(AppUtils.failure(exception));
		}
	}

  @Override public DropDataContentProviderBoundaryInterface getDropDataProvider() {
    return (DropDataContentProviderBoundaryInterface)ViewFinder.castTo(DropDataContentProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)delegate).getDropDataProvider());
	}
	
	@Override public int f() {
		return ((N_2)delegate).E();
	}
	
	@Override public int k() {
    N_2 layoutManager = (N_2)delegate;
    return layoutManager.n - layoutManager.F();
	}
	
  /**
   * Forwards to the window callback only when one is set, passing 108 as the feature id, and
   * returns true either way.
   */
  @Override public boolean notifyMenuOpened(final MenuModel menu) {
		final Window.Callback callback=((androidx.appcompat.app.B_2)delegate)
				.F.getCallback();
		if (callback!=null) callback.onMenuOpened(108, menu);
    return true;
	}
	
  @Override public void onSuccess(final Object object) {
		((java.util.concurrent.CountDownLatch)delegate).countDown();
	}
	
  @Override public StaticsBoundaryInterface getStatics() {
    return (StaticsBoundaryInterface)ViewFinder.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)delegate).getStatics());
	}
	
  /**
   * Needs a ValueHolder delegate holding a Context; every call builds a new CreationContext with a
   * fresh TypedFactory(27) and TypedProvider(26).
   */
  @Override public Object get() {
    return new CreationContext((Context)((ValueHolder)delegate).value, new TypedFactory(27), new TypedProvider(26));
	}
	
	/**
	 * Takes its ContentResolver from the delegate, so it only works on an instance built around
	 * one.
	 */
	@Override public com.bumptech.glide.load.data.e_2 createUriFetcher(Uri uri) {
    return new com.bumptech.glide.load.data.a_2(((ContentResolver)delegate), uri, 1);
	}
	
	/**
	 * Ignores the delegate and uses the asset manager passed in, so it works on any instance.
	 */
	@Override public com.bumptech.glide.load.data.e_2 createAssetFetcher(final AssetManager assetManager, final String assetPath) {
    return new com.bumptech.glide.load.data.j(assetManager, assetPath, 0);
	}

  /**
   * Type 1 treats the delegate as a CoordinatorLayout and returns the insets unconsumed. Every
   * other type treats it as a CollapsingToolbarLayout and returns them with system window insets
   * consumed.
   */
  @Override public WindowInsetsWrapper applyWindowInsets(final View child, final WindowInsetsWrapper insets) {
    final Object delegate = this.delegate;
    switch (type) {
      case 1: {
        final InsetsImpl insets1 = insets.impl;
        CoordinatorLayout root = (CoordinatorLayout)delegate;
        // Work happens only when the insets differ from the stored ones, so repeated identical
        // dispatches cause no new layout request.
        if (!Objects.equals(root.H, insets)) {
          root.H = insets;
          boolean hasInsets = insets.getSystemWindowInsetTop() > 0;
          root.I = hasInsets;
          // Drawing is turned off only when there is no top inset and no background; a top inset
          // of 24 gives hasInsets true, so willNotDraw stays false even without a background.
          root.setWillNotDraw(!hasInsets && root.getBackground() == null);
          if (!insets1.isConsumed()) {
            for (int i = 0, count = root.getChildCount(); i < count; i++) {
              View childView = root.getChildAt(i);
              WeakHashMap animatorMap = ViewPropertyStore.animatorMap;
              if (childView.getFitsSystemWindows() && ((LayoutParams)childView.getLayoutParams()).behavior != null && insets1.isConsumed()) {
                break;
              }
            }
          }
          root.requestLayout();
        }
        return insets;
      }
      default: {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)delegate;
        WeakHashMap animatorMap = ViewPropertyStore.animatorMap;
        final WindowInsetsWrapper originalInsets =
            collapsingToolbarLayout.getFitsSystemWindows() ? insets : null;
        if (!Objects.equals(collapsingToolbarLayout.U, originalInsets)) {
          collapsingToolbarLayout.U = originalInsets;
          collapsingToolbarLayout.requestLayout();
        }
        // The returned copy has its system window insets consumed even when the layout does not
        // fit system windows.
        return insets.impl.consumeSystemWindowInsets();
      }
    }
	}
	
	/**
	 * Type 27 needs an AssetManager delegate and passes this instance as the fetcher factory; any
	 * other type builds a UriModelLoader around this. The registry argument is never read.
	 */
	@Override public Loader createLoader(final LoaderRegistry args) {
    return type==27?new AssetModelLoader(0, (AssetManager)delegate, this):new UriModelLoader(this);
	}
	
	@Override public View o(final int index) {
    return ((N_2)delegate).u(index);
	}
	
	/**
	 * Treats the delegate as the billing proxy activity. The response code parsed from the result
	 * intent goes to the stored receiver with the intent's extras, and the activity finishes in
	 * every case.
	 */
	@Override public void activityForResult(final Object object) {
		final ProxyBillingActivityV2 activity=(ProxyBillingActivityV2)delegate;
		final ActivityResult result=(ActivityResult)object;
		final Intent data=result.v;
		final int responseCode=zzc.zzh(data, "ProxyBillingActivityV2").a;
		final ResultReceiver receiver=activity.z;
		// A missing receiver skips the send; a null intent sends null extras instead of failing.
		if (receiver!=null) receiver.send(responseCode, data==null?null:data.getExtras());
		final int resultCode=result.u;
		// Logs unless resultCode is -1, which is Activity.RESULT_OK, and the response code is 0.
		if (resultCode!=-1||responseCode!=0) {
			zzc.zzn("ProxyBillingActivityV2",
					"External offer dialog finished with resultCode: "+resultCode+" and billing's responseCode: "+responseCode);
		}
		activity.finish();
	}
	
	/**
	 * Adds lp.b.right and the right margin to the child's right edge; a right of 100 with 4 and 8
	 * gives 112.
	 */
	@Override public int q(View child) {
    O_2 lp = (O_2) child.getLayoutParams();
    return child.getRight() + lp.b.right + lp.rightMargin;
	}
	
	/**
	 * Mirrors q on the left: a left of 20 minus 4 and 8 gives 8, and the result can go negative
	 * near the edge.
	 */
	@Override public int d(View child) {
    O_2 lp = (O_2) child.getLayoutParams();
    return child.getLeft() - lp.b.left - lp.leftMargin;
	}
	
	/**
	 * Writes one zip entry under the output directory held in the delegate. The input stream is
	 * read to its end but left open for the caller, and entries with a null name are skipped.
	 */
	public void extractEntry(final InputStream inStream, final ZipEntry zipEntry)
			throws IOException {
    final String name = zipEntry.getName();
		if(name == null) return;
		final File targetOutputDir = (File)delegate;

		final File targetFile = new File(targetOutputDir, name);
    // The canonical-path check runs only for names containing "..": "../x" under out resolves
    // beside out, so it throws MaliciousZipException.
    if (name.indexOf("..")!=-1) {
      final String targetPath=targetFile.getCanonicalPath();
      final String outputPath=targetOutputDir.getCanonicalPath();
      // a bare prefix match would also accept sibling directories such as "out2" for "out"
      if (!targetPath.equals(outputPath)&&!targetPath.startsWith(outputPath.endsWith(File.separator)?outputPath:outputPath+File.separator))
        throw new MaliciousZipException("The file "+name+" is trying to leave the target output directory of "+targetOutputDir);
    }
		if(zipEntry.isDirectory()) {
			DirUtils.mkdirs(targetFile);
 		} else {
			// Parent directories are created first, so a nested entry such as a/b/c.txt can be
			// written even when its directory entries are absent or come later.
			DirUtils.mkdirs(targetFile.getParentFile());
			
			final OutputStream outStream = new BufferedOutputStream(new FileOutputStream(targetFile));
			// Copies in 4096-byte chunks until read returns -1; the finally block closes only the
			// output stream, including after a failed write.
			try {
				final byte[] buffer = new byte[4096];
				int read;
				while ((read = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, read);
				}
			} finally {
				StreamUtils.closeQuietly(outStream);
			}
		}
		
		// Parse errors in the entry's extra field are wrapped and then caught by the outer
		// handler, so they never stop extraction.
		try {
			TypedObject attributes;
			try {
				final ArrayList extras = ExtraFieldUtils.parseExtra(zipEntry.getExtra());
				attributes = null;
				AsiExtraField asiField = null;
				for (int i = 0, size = extras.size(); i < size; i++) {
					final Object extra = extras.get(i);
					if (extra instanceof AsiExtraField) asiField = (AsiExtraField)extra;
				}
				if (asiField != null) attributes = new TypedObject(10);
			} catch (ZipException e) {
				throw new org.zeroturnaround.zip.ZipException(e);
			}
			if (attributes != null) return;
		} catch (org.zeroturnaround.zip.ZipException e) {
			// extra fields that cannot be parsed are ignored
		}
	}

  /**
   * Needs a RecyclerView delegate whose h0 is the j animator. When preLayoutInfo exists and a or b
   * moved, the holder goes to g, and U runs only if g returns true; otherwise the holder is passed
   * to l, made transparent and queued in i before U runs. A non-null preLayoutInfo requires a
   * non-null postLayoutInfo.
   */
  public void animateDisappearance(final d0_2 viewHolder,
      final I_2 preLayoutInfo,
      final I_2 postLayoutInfo) {
    final RecyclerView rv=(RecyclerView)delegate;
    viewHolder.o(false);
    final androidx.recyclerview.widget.j animator=(androidx.recyclerview.widget.j)rv.h0;
    if (preLayoutInfo!=null&&(preLayoutInfo.a!=postLayoutInfo.a||preLayoutInfo.b!=postLayoutInfo.b)) {
      if (animator.g(viewHolder,preLayoutInfo.a,preLayoutInfo.b,postLayoutInfo.a,postLayoutInfo.b)) rv.U();
		} else {
      animator.l(viewHolder);
      viewHolder.a.setAlpha(0);
      animator.i.add(viewHolder);
      rv.U();
		}
	}

  /**
   * preLayoutInfo is read unconditionally and must not be null, while a null postLayoutInfo falls
   * back to the view's current left and top; pre (0,0) with the view now at (0,50) counts as a
   * move.
   */
  public void animateAppearance(final d0_2 viewHolder,
      final I_2 preLayoutInfo,
      final I_2 postLayoutInfo) {
    final RecyclerView rv=(RecyclerView)delegate;
    rv.v.j(viewHolder);
    rv.f(viewHolder);
    viewHolder.o(false);
    final androidx.recyclerview.widget.j animator=(androidx.recyclerview.widget.j)rv.h0;
    final View view=viewHolder.a;

    final int oldLeft=preLayoutInfo.a,oldTop=preLayoutInfo.b,newLeft=postLayoutInfo==null?view.getLeft():postLayoutInfo.a,newTop=postLayoutInfo==null?view.getTop():postLayoutInfo.b;
    // When i() holds or the position is unchanged, the holder is passed to l and queued in h
    // instead of being moved.
    if (viewHolder.i()||(oldLeft==newLeft&&oldTop==newTop)) {
      animator.l(viewHolder);
      animator.h.add(viewHolder);
      rv.U();
      return;
    }
    // Place the view at its new position before animating the move.
    view.layout(newLeft,newTop,newLeft+view.getWidth(),newTop+view.getHeight());
    // U runs only when g returns true.
    if (animator.g(viewHolder,oldLeft,oldTop,newLeft,newTop)) rv.U();
  }
}
