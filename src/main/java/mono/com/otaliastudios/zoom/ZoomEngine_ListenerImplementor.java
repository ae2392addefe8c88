/*
 * Forwards ZoomEngine listener callbacks from Java into a managed Mono peer. The static block
 * registers the native methods listed in __md_methods, and the constructor activates the managed
 * peer. onIdle and onUpdate pass their arguments unchanged to native methods, and refList keeps
 * added objects reachable until it is cleared.
 */
package mono.com.otaliastudios.zoom;

public class ZoomEngine_ListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.otaliastudios.zoom.ZoomEngine.Listener
{
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives the native method name, its JNI signature, a handler
		// getter and the managed invoker type, separated by colons.
		__md_methods = 
			"n_onIdle:(Lcom/otaliastudios/zoom/ZoomEngine;)V:GetOnIdle_Lcom_otaliastudios_zoom_ZoomEngine_Handler:OtaliaStudios.Zoom.ZoomEngine/IListenerInvoker, Natario1.ZoomLayout\n" +
			"n_onUpdate:(Lcom/otaliastudios/zoom/ZoomEngine;Landroid/graphics/Matrix;)V:GetOnUpdate_Lcom_otaliastudios_zoom_ZoomEngine_Landroid_graphics_Matrix_Handler:OtaliaStudios.Zoom.ZoomEngine/IListenerInvoker, Natario1.ZoomLayout\n" +
			"";
		mono.android.Runtime.register ("OtaliaStudios.Zoom.ZoomEngine+IListenerImplementor, Natario1.ZoomLayout", ZoomEngine_ListenerImplementor.class, __md_methods);
	}


	public ZoomEngine_ListenerImplementor ()
	{
		super ();
		// Activation runs only when the instance is exactly this class, not a subclass.
		if (getClass () == ZoomEngine_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("OtaliaStudios.Zoom.ZoomEngine+IListenerImplementor, Natario1.ZoomLayout", "", this, new java.lang.Object[] {  });
	}


	public void onIdle (com.otaliastudios.zoom.ZoomEngine p0)
	{
		n_onIdle (p0);
	}

	private native void n_onIdle (com.otaliastudios.zoom.ZoomEngine p0);


	public void onUpdate (com.otaliastudios.zoom.ZoomEngine p0, android.graphics.Matrix p1)
	{
		n_onUpdate (p0, p1);
	}

	private native void n_onUpdate (com.otaliastudios.zoom.ZoomEngine p0, android.graphics.Matrix p1);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add, and objects stay referenced until
	 * monodroidClearReferences runs.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object, and it does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
