/*
 * Empty class whose @BindingBuildInfo annotation marks it for the data binding build tooling.
 */
package app.di;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class BindingInfo {
    public BindingInfo() {
    }
}
