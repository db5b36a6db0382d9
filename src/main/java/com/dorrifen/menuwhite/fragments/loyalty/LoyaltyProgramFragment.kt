/*
 * Builds its view model through a factory that passes in the string resources and this fragment's
 * core module, then binds one view per LiveData: the title, points-to-currency, points-to-rewards,
 * the use button and the sign-in block. initData runs on every resume, so returning to the screen
 * asks the view model for all of them again. The use button's click reads useCredit, which the
 * useCredit and usePoints observers set, so the button does what its last shown text says.
 */
package com.dorrifen.menuwhite.fragments.loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.loyalty.LoyaltyProgramViewModel
import com.dorrifen.menuwhite.views.components.LoyaltyUsePointsComponent
import com.dorrifen.menuwhite.views.components.LoyaltyUserAuthComponent
import com.dorrifen.menuwhite.views.components.PointsConvertToCurrencyComponent
import com.dorrifen.menuwhite.views.components.PointsConvertToRewardsComponent
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The loyalty program (PopupFlow.LOYALTY_PROGRAM), opened from the rewards tab's points bar and
 * its "how it works" link. Its button uses the credit (convert to currency) or goes back to the
 * rewards to use the points; a guest gets the sign-in block instead.
 */
class LoyaltyProgramFragment : BaseFragment() {

    private lateinit var viewModel: LoyaltyProgramViewModel
    /**
     * True after the view model last showed use-credit, false after it last showed use-points. It
     * decides both the button's action and whether a hidden use-points state may hide the button.
     */
    private var useCredit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory ignores modelClass and always builds LoyaltyProgramViewModel. The provider
        // only asks for that class, and it keeps the instance for this fragment across
        // configuration changes.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                LoyaltyProgramViewModel(StringResourceManager.get(), coreModule) as T
        }
        viewModel = ViewModelProvider(this, factory)[LoyaltyProgramViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_loyalty_program, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        val title = root.findViewById<MenuTextView>(R.id.loyalty_program_title).apply { setTextViewStyle(6) }
        val description = root.findViewById<MenuTextView>(R.id.loyalty_program_description).apply { setTextViewStyle(7) }
        val currency = root.findViewById<PointsConvertToCurrencyComponent>(R.id.loyalty_points_to_currency)
        val rewards = root.findViewById<PointsConvertToRewardsComponent>(R.id.loyalty_points_to_rewards)
        val useButton = root.findViewById<LoyaltyUsePointsComponent>(R.id.loyalty_use_points)
        val auth = root.findViewById<LoyaltyUserAuthComponent>(R.id.loyalty_user_auth)

        useButton.showHidePointsExpiriationText(false)
        useButton.setButtonUsePointsImage(ResourceManager.getDrawableResource(requireContext(), R.attr.iconCoin))
        useButton.buttonUsePoints.setOnClickListener {
            if (useCredit) activeCoordinator?.goToUseCredit(false) else popupCordinator?.onSelectUsePoints()
        }
        auth.buttonContinue.setOnClickListener { activeCoordinator?.startAuthProcess(this, false) }
        // Signing in with Facebook needs the brand's Facebook app.
        auth.buttonFacebook.visibility = if (coreModule.brand?.facebookAppKey.isNullOrEmpty()) View.GONE else View.VISIBLE
        auth.buttonFacebook.setOnClickListener { activeCoordinator?.startAuthProcess(this, false) }

        with(viewModel) {
            // this.description is the view model's LiveData. Inside the lambda, the plain
            // description is the local text view, because a local val shadows a member of the
            // implicit receiver; the same holds for auth below.
            this.description.observe(viewLifecycleOwner) {
                title.text = it.loyaltyProgramTitle
                description.text = it.loyaltyProgramDescription
            }
            // Fields are set only when a state is shown, so a hidden state leaves the component's
            // last values in place.
            pointsToCurrency.observe(viewLifecycleOwner) {
                currency.visibility = if (it.isShown) View.VISIBLE else View.GONE
                if (it.isShown) {
                    currency.setTitle(it.title)
                    currency.setProgress(it.points, it.maxPoints)
                    currency.setOutOfPoints(it.outOfPoints)
                    currency.setDescription(it.description)
                    currency.setCreditBalanceText(it.creditbalance)
                    currency.setCredit(it.credit)
                }
            }
            pointsToRewards.observe(viewLifecycleOwner) {
                rewards.visibility = if (it.isShown) View.VISIBLE else View.GONE
                if (it.isShown) {
                    rewards.setGreetingMessage(it.greetingMessage)
                    rewards.setImage(it.imageUrl)
                    rewards.setPoints(it.points)
                    rewards.setOutOfPoints(it.outOfPoints)
                    rewards.setProgress(it.progress)
                    rewards.setDescription(it.description)
                }
            }
            // A hidden use-credit state changes nothing, so the button keeps whatever the other
            // observer set.
            useCredit.observe(viewLifecycleOwner) {
                if (it.isShown) {
                    this@LoyaltyProgramFragment.useCredit = true
                    useButton.setButtonUsePointsText(it.buttonText ?: "")
                    useButton.visibility = View.VISIBLE
                }
            }
            usePoints.observe(viewLifecycleOwner) {
                if (it.isShown) {
                    this@LoyaltyProgramFragment.useCredit = false
                    useButton.setButtonUsePointsText(it.buttonUsePointsText)
                    useButton.visibility = View.VISIBLE
                } else if (!this@LoyaltyProgramFragment.useCredit) {
                    useButton.visibility = View.GONE
                }
            }
            this.auth.observe(viewLifecycleOwner) {
                auth.visibility = if (it.isShown) View.VISIBLE else View.GONE
                // The button titles are set even when the block is hidden.
                auth.setContinueButtonTitle(it.emailButtonTitle)
                auth.setFacebooButtonTitle(it.facebookButtonTitle)
            }
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        activeCoordinator?.setToolbarTitle(getString("loyalty_program"))
        // initData runs after onCreateView attached the observers, so the values it publishes
        // reach the views.
        viewModel.initData()
    }

    override fun getScreenName() = R.string.analytics_loyalty_program
}
