/*
 * A reusable settings row that inflates its layout into itself, reads its title from an XML
 * attribute and shows a price string that callers set.
 */
package com.welvidor.natives.ivp.mainpage.charge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.welvidor.natives.ivp.R
import databinding.ChargeSettingItemBinding

class ChargeSettingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding: ChargeSettingItemBinding = ChargeSettingItemBinding.inflate(
        LayoutInflater.from(
            context,
        ),
        this,
        true,
    )

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ChargeSettingItem)
        // Index 0 is the first attribute of the ChargeSettingItem styleable. If it is absent, the
        // layout's default title stays.
        ta.getString(0)?.also { title ->
            binding.title.text = title
        }
        // The typed array is recycled right after the single read.
        ta.recycle()
    }

    fun setPrice(priceWithUnit: String) {
        binding.price.text = priceWithUnit
    }
}
