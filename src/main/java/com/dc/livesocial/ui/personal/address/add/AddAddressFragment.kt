/*
 * Collects a recipient name, phone, region and street detail, and submits them as a new address.
 * The region comes from a city wheel picker. The picker's pick is kept in mAddress without
 * separators and shown on screen with spaces. Saving checks the four inputs in a fixed order,
 * toasts the first empty one and stops there, and otherwise hands the joined region and detail to
 * the view model. Each message the view model posts on addressMsgLiveData is toasted and closes
 * the screen by popping the back stack.
 */
package com.dc.livesocial.ui.personal.address.add

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper
import com.dc.livesocial.ui.personal.address.viewmodel.AddressViewModel
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView

/**
 * 新增地址
 */
class AddAddressFragment(private val layoutId: Int = R.layout.fragment_add_address) : BaseFragmentWrapper() {

    /**
     * The picker must be initialised with a context and given a config before showCityPicker is
     * called, which onViewCreated does.
     */
    private var mPicker = CityPickerView()
    private var mAddress = ""

    override fun getLayoutId() = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle("新增地址", true)
        mPicker.init(requireContext())
        val cityConfig = CityConfig.Builder().build()
        mPicker.setConfig(cityConfig)
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                // Picking "GD", "SZ" and "NS" stores "GDSZNS" here and shows "GD SZ NS" in the
                // text view.
                mAddress = StringBuilder().append(province?.name).append(city?.name).append(district?.name).toString()
                requireView().findViewById<TextView>(R.id.mAddressTv).setText(StringBuilder().append(province?.name).append(" ").append(city?.name).append(" ").append(district?.name).toString())
            }

            override fun onCancel() {
                ToastUtils.showShort("已取消")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.mCityPickerLl).setOnClickListener(View.OnClickListener {
            // The soft keyboard is hidden before the wheel opens so the picker is not drawn under
            // the keyboard.
            KeyboardUtils.hideSoftInput(requireView().findViewById<EditText>(R.id.mPhoneEt))
            mPicker.showCityPicker()
        })

        requireView().findViewById<TextView>(R.id.mSaveTv).setOnClickListener(View.OnClickListener {
            val name = requireView().findViewById<EditText>(R.id.mNameEt).text.toString()
            val phone = requireView().findViewById<EditText>(R.id.mPhoneEt).text.toString()
            val addressDetail = requireView().findViewById<EditText>(R.id.mAddressEt).text.toString()
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("收件名称不能为空")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("手机号码不能为空")
                return@OnClickListener
            }
            // mAddress stays empty until a picker selection is made, so the user cannot save
            // without choosing a region.
            if (TextUtils.isEmpty(mAddress)) {
                ToastUtils.showShort("地区不能为空")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(addressDetail)) {
                ToastUtils.showShort("收件名地址不能为空")
                return@OnClickListener
            }
            // The region and the detail are joined with no separator, so the stored address reads
            // as one continuous string.
            addressViewModel.addAddress(mAddress + addressDetail, 1, name, phone)
        })

    }
    /**
     * The observer reacts to any posted message in the same way, toasting it and leaving the
     * screen, without looking at what the message says.
     */
    private val addressViewModel by getViewModel(AddressViewModel::class.java) { lifecycleOwner ->
        addressMsgLiveData.observe(lifecycleOwner, {
            ToastUtils.showShort(it)
            findNavController().popBackStack()
        })
    }
}
