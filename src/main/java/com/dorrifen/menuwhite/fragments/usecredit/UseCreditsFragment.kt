/*
 * Offers three ways to spend credit, each shown as a row. A row's visibility, title, description,
 * icon and dimming all come from LiveData in UseCreditsViewModel. A tap only forwards to a click
 * method on the view model, which answers through event LiveData: either a flow to start through
 * activeCoordinator, or a popup for an empty cart, no credit, or a warning. The view model is
 * created in onCreate with a custom factory, its LiveData is observed in onCreateView with
 * viewLifecycleOwner, and it reloads its data in every onResume.
 */
package com.dorrifen.menuwhite.fragments.usecredit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.AlertDialogUtils
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.usecredit.UseCreditsViewModel
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * Where to use the credit balance: on this order in the app, at a kiosk or at the cash register
 * (goToUseCredit). Each shown option starts its own flow.
 */
class UseCreditsFragment : BaseFragment() {

    /**
     * Set in onCreate, before onCreateView first reads it; any earlier access throws, because the
     * property is lateinit.
     */
    private lateinit var viewModel: UseCreditsViewModel

    /**
     * Wraps one option row and its three child views, looked up by the same ids inside each row.
     * The three rows must therefore share one inner structure.
     */
    private class Option(val row: View) {
        val icon: ImageView = row.findViewById(R.id.use_credits_option_icon)
        val title: MenuTextView = row.findViewById(R.id.use_credits_option_title)
        val description: MenuTextView = row.findViewById(R.id.use_credits_option_description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model needs the string manager and coreModule, so the default factory cannot
        // build it. ViewModelProvider calls create only when no instance is already kept for this
        // fragment, so later calls reuse the first one. The unchecked cast holds because only
        // UseCreditsViewModel is requested.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                UseCreditsViewModel(StringResourceManager.get(), coreModule) as T
        }
        viewModel = ViewModelProvider(this, factory)[UseCreditsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_use_credits, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        val title = root.findViewById<MenuTextView>(R.id.use_credits_title).apply { setTextViewStyle(1) }
        val mobileApp = option(root, R.id.use_credits_mobile_app) { viewModel.clickOnUseInMobileApp() }
        val kiosk = option(root, R.id.use_credits_kiosk) { viewModel.clickOnUseAtKiosk() }
        val cashRegister = option(root, R.id.use_credits_cash_register) { viewModel.clickOnUseAtCashRegister() }

        with(viewModel) {
            // Observers are tied to viewLifecycleOwner, so they stop with the view, and each new
            // view gets its own fresh set instead of piling onto the old one.
            titleText.observe(viewLifecycleOwner) { title.text = it }
            showUseInMobileApp.observe(viewLifecycleOwner) { mobileApp.row.visibility = visibility(it) }
            useInMobileAppTitle.observe(viewLifecycleOwner) { setTitle(mobileApp, it) }
            useInMobileAppDesc.observe(viewLifecycleOwner) { mobileApp.description.text = it }
            useInMobileAppIcon.observe(viewLifecycleOwner) { setIcon(mobileApp, it) }
            // A button style of 0 dims the row to half opacity; any other value shows it fully.
            // The row stays clickable either way, so the view model decides what a tap does.
            useInMobileAppButtonStyle.observe(viewLifecycleOwner) { mobileApp.row.alpha = if (it == 0) 0.5f else 1f }
            showUseAtKiosk.observe(viewLifecycleOwner) { kiosk.row.visibility = visibility(it) }
            useAtKioskTitle.observe(viewLifecycleOwner) { setTitle(kiosk, it) }
            useAtKioskDesc.observe(viewLifecycleOwner) { kiosk.description.text = it }
            useAtKioskIcon.observe(viewLifecycleOwner) { setIcon(kiosk, it) }
            showUseAtCashRegister.observe(viewLifecycleOwner) { cashRegister.row.visibility = visibility(it) }
            useAtCashRegisterTitle.observe(viewLifecycleOwner) { setTitle(cashRegister, it) }
            useAtCashRegisterDesc.observe(viewLifecycleOwner) { cashRegister.description.text = it }
            useAtCashRegisterIcon.observe(viewLifecycleOwner) { setIcon(cashRegister, it) }

            // The amount screen is opened and this screen is closed at the same moment.
            onStartUseAtMobileApp.observe(viewLifecycleOwner) {
                activeCoordinator?.goToChangeCreditAmount()
                activeCoordinator?.finishActivity()
            }
            onStartUseAtKiosk.observe(viewLifecycleOwner) { activeCoordinator?.onStartLoyaltyCardKioskOverlay(false) }
            onStartUseAtCashRegister.observe(viewLifecycleOwner) { activeCoordinator?.goToUseCreditOnCashRegister() }
            // The empty-cart and no-credit popups use fixed string keys. The warning dialog takes
            // its title and message from the emitted value instead.
            onStartEmptyPopup.observe(viewLifecycleOwner) {
                AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(context, getString("use_credits_empty_cart_title"),
                    getString("use_credits_empty_cart_message"))
            }
            onStartNoCreditPopup.observe(viewLifecycleOwner) {
                AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(context, getString("use_credits_no_credit_title"),
                    getString("use_credits_no_credit_message"))
            }
            showWarningDialog.observe(viewLifecycleOwner) {
                AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(context, it.title, it.message)
            }
        }
        return root
    }

    /**
     * initData runs on every resume, including the first, so this is also where the first load
     * happens.
     */
    override fun onResume() {
        super.onResume()
        // The cart and the balance may have changed while another screen was on top.
        viewModel.initData()
    }

    private fun option(root: View, id: Int, onClick: () -> Unit): Option {
        val option = Option(root.findViewById(id))
        // Both text styles, the shared background and the click wiring are the same for all three
        // rows.
        option.title.setTextViewStyle(6)
        option.description.setTextViewStyle(7)
        option.row.background = ResourceManager.getBackgroundPoopDrawable(requireContext())
        option.row.setOnClickListener { onClick() }
        return option
    }

    private fun setTitle(option: Option, title: String?) {
        option.title.text = title
        // A null or empty title hides the title view rather than leaving a blank line above the
        // description.
        option.title.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setIcon(option: Option, attr: Int) {
        option.icon.setImageDrawable(ResourceManager.getDrawableResource(requireContext(), attr))
    }

    /**
     * Hidden rows use GONE rather than INVISIBLE, so they take no space and the visible options
     * close up.
     */
    private fun visibility(shown: Boolean) = if (shown) View.VISIBLE else View.GONE

    override fun getScreenName() = R.string.analytics_use_credits
}
