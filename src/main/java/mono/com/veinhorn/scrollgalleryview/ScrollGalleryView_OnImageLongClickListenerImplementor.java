/*
 * Bridges ScrollGalleryView long-click callbacks to a managed Mono peer. Its method is also named
 * onClick and takes an int, but the registration points at the long-click invoker type, which
 * keeps it separate from the plain click bridge.
 */
package mono.com.veinhorn.scrollgalleryview;

public class ScrollGalleryView_OnImageLongClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.veinhorn.scrollgalleryview.ScrollGalleryView.OnImageLongClickListener
{
	public static final String __md_methods;
	static {
		// The entry has the same method name and signature as the click listener, but the invoker
		// type differs.
		__md_methods = 
			"n_onClick:(I)V:GetOnClick_IHandler:Com.Veinhorn.Scrollgalleryview.ScrollGalleryView/IOnImageLongClickListenerInvoker, ScrollGalleryView\n" +
			"";
		mono.android.Runtime.register ("Com.Veinhorn.Scrollgalleryview.ScrollGalleryView+IOnImageLongClickListenerImplementor, ScrollGalleryView", ScrollGalleryView_OnImageLongClickListenerImplementor.class, __md_methods);
	}


	public ScrollGalleryView_OnImageLongClickListenerImplementor ()
	{
		super ();
		// Activation runs only for exact instances of this class, not subclasses.
		if (getClass () == ScrollGalleryView_OnImageLongClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Veinhorn.Scrollgalleryview.ScrollGalleryView+IOnImageLongClickListenerImplementor, ScrollGalleryView", "", this, new java.lang.Object[] {  });
	}


	public void onClick (int p0)
	{
		n_onClick (p0);
	}

	private native void n_onClick (int p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first call and keeps the added objects reachable until it is
	 * cleared.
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
