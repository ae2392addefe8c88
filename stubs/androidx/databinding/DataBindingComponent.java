/*
 * Stand-in for androidx.databinding.DataBindingComponent of the databinding-runtime library, which
 * Maven Central does not serve. The data binding compiler generates it with one getter per binding
 * adapter held by instance; every adapter here is static, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
