/*
 * Bridges ScrollGalleryView image-click callbacks to a managed Mono peer. The static block
 * registers the single native onClick, the constructor activates the peer, and onClick forwards
 * the int argument unchanged.
 */
package mono.com.veinhorn.scrollgalleryview;

public class ScrollGalleryView_OnImageClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.veinhorn.scrollgalleryview.ScrollGalleryView.OnImageClickListener
{
	public static final String __md_methods;
	static {
		// The entry lists the native name, the JNI signature taking one int and returning void,
		// the handler getter and the managed invoker type.
		__md_methods = 
			"n_onClick:(I)V:GetOnClick_IHandler:Com.Veinhorn.Scrollgalleryview.ScrollGalleryView/IOnImageClickListenerInvoker, ScrollGalleryView\n" +
			"";
		mono.android.Runtime.register ("Com.Veinhorn.Scrollgalleryview.ScrollGalleryView+IOnImageClickListenerImplementor, ScrollGalleryView", ScrollGalleryView_OnImageClickListenerImplementor.class, __md_methods);
	}


	public ScrollGalleryView_OnImageClickListenerImplementor ()
	{
		super ();
		// Activation runs only for exact instances of this class.
		if (getClass () == ScrollGalleryView_OnImageClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Veinhorn.Scrollgalleryview.ScrollGalleryView+IOnImageClickListenerImplementor, ScrollGalleryView", "", this, new java.lang.Object[] {  });
	}


	public void onClick (int p0)
	{
		n_onClick (p0);
	}

	private native void n_onClick (int p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily, and it holds objects until monodroidClearReferences empties it.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
