/*
 * Fills the loyalty program screen's cards from MenuCoreModule each time initData runs. Every card
 * LiveData gets a new value on each run, with a leading flag telling whether the card applies. A
 * card that stops applying is therefore replaced, not left with old data. Which cards apply
 * depends on two facts: whether the customer is logged in, and whether the program converts points
 * to currency. The two private builders read the balance and threshold and format counts and money
 * through the string resources and CurrencyUtils.
 */
package com.dorrifen.menuwhite.viewmodels.loyalty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorrifen.menuwhite.models.loyalty.LoyaltyProgramAuth
import com.dorrifen.menuwhite.models.loyalty.LoyaltyProgramDescription
import com.dorrifen.menuwhite.models.loyalty.LoyaltyProgramPointsConvertToRewards
import com.dorrifen.menuwhite.models.loyalty.LoyaltyProgramPointsToCurrencyCard
import com.dorrifen.menuwhite.models.loyalty.LoyaltyProgramUseCredit
import com.dorrifen.menuwhite.models.loyalty.LoyaltyProgramUsePoints
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.sdk.models.ProgramType
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter

/**
 * The loyalty program screen ("how it works"): the program's name and description, then for a
 * signed-in customer the card of the program's kind (points converted to credit, or points towards
 * rewards) with its button, and for a guest the sign-in block.
 */
class LoyaltyProgramViewModel(
    private val resources: StringResourceManager,
    private val coreModule: MenuCoreModule,
) : ViewModel() {

    /**
     * Each card is built with a leading flag. For the auth card it is true only for a guest; for
     * the others it is true only when that card's conditions hold.
     */
    private val _description = MutableLiveData<LoyaltyProgramDescription>()
    private val _pointsToCurrency = MutableLiveData<LoyaltyProgramPointsToCurrencyCard>()
    private val _pointsToRewards = MutableLiveData<LoyaltyProgramPointsConvertToRewards>()
    private val _useCredit = MutableLiveData<LoyaltyProgramUseCredit>()
    private val _usePoints = MutableLiveData<LoyaltyProgramUsePoints>()
    private val _auth = MutableLiveData<LoyaltyProgramAuth>()

    val description: LiveData<LoyaltyProgramDescription> = _description
    val pointsToCurrency: LiveData<LoyaltyProgramPointsToCurrencyCard> = _pointsToCurrency
    val pointsToRewards: LiveData<LoyaltyProgramPointsConvertToRewards> = _pointsToRewards
    val useCredit: LiveData<LoyaltyProgramUseCredit> = _useCredit
    val usePoints: LiveData<LoyaltyProgramUsePoints> = _usePoints
    val auth: LiveData<LoyaltyProgramAuth> = _auth

    /**
     * The program's own name for its points, or the localized plural when there is no loyalty
     * program or the program has no point name.
     */
    private val pointName: String
        get() = coreModule.loyaltyModule?.loyalty?.pointName ?: resources.getString("points_plural")

    /**
     * Reads the program and the balance as they are now; call again when they may have changed.
     */
    fun initData() {
        // Null when there is no loyalty module or no program; the description card then gets false
        // and a null title and text.
        val loyalty = coreModule.loyaltyModule?.loyalty
        // Values are set, not posted, so initData must run on the main thread.
        _description.value = LoyaltyProgramDescription(loyalty != null).apply {
            loyaltyProgramTitle = loyalty?.name
            loyaltyProgramDescription = loyalty?.description
        }

        val loggedIn = coreModule.isLoggedIn
        val convertToCurrency = coreModule.programType == ProgramType.CONVERT_TO_CURRENCY
        // The sign-in block is for guests only; its button titles are filled either way.
        _auth.value = LoyaltyProgramAuth(!loggedIn).apply {
            emailButtonTitle = resources.getString("continue_with_email")
            facebookButtonTitle = resources.getString("continue_with_facebook")
        }
        // A logged-in customer gets exactly one of the two program cards, currency or rewards,
        // chosen by programType; a guest gets false for both.
        _pointsToCurrency.value = if (loggedIn && convertToCurrency) pointsToCurrencyCard() else LoyaltyProgramPointsToCurrencyCard(false)
        _useCredit.value = LoyaltyProgramUseCredit(loggedIn && convertToCurrency).apply {
            buttonText = resources.getString("use_credits")
        }
        _pointsToRewards.value = if (loggedIn && !convertToCurrency) pointsToRewards() else LoyaltyProgramPointsConvertToRewards(false)
        // The use-points button also needs coreModule.hasRewards() to be true.
        _usePoints.value = LoyaltyProgramUsePoints(loggedIn && !convertToCurrency && coreModule.hasRewards()).apply {
            buttonUsePointsText = resources.getString("use_points", StringResourceParameter("points", pointName))
        }
    }

    /**
     * Points count up to the conversion threshold, where they turn into the credit the customer
     * will earn; the credit already banked is shown below.
     */
    private fun pointsToCurrencyCard(): LoyaltyProgramPointsToCurrencyCard {
        val threshold = coreModule.pointsConversionThreshold
        return LoyaltyProgramPointsToCurrencyCard(true).apply {
            title = resources.getString("points_to_credit_title", StringResourceParameter("points", pointName))
            points = coreModule.pointsBalance
            maxPoints = threshold.toInt()
            outOfPoints = resources.getString("out_of_points", StringResourceParameter("points", threshold.toString()))
            // Points still needed, never negative; points here is the card's field set above. With
            // a threshold of 500 and 320 points the text says 180; at 520 points it says 0.
            description = resources.getString(
                "points_to_credit_description",
                StringResourceParameter("points", maxOf(0L, threshold - points).toString()),
                StringResourceParameter("credit", currency(coreModule.currencyWillEarned))
            )
            creditbalance = resources.getString("credit_balance")
            // Credit already banked, shown apart from currencyWillEarned, which is the credit the
            // description says the threshold will bring.
            credit = currency(coreModule.bankedCurrencyBalance)
        }
    }

    /**
     * Points towards the program's reward: up to the conversion threshold when the account has one,
     * else up to the program's points limit.
     */
    private fun pointsToRewards(): LoyaltyProgramPointsConvertToRewards {
        val balance = coreModule.pointsBalance
        // A threshold of zero or less falls back to pointsLimit; for example, threshold 0 and
        // limit 1000 give a goal of 1000.
        val goal = if (coreModule.pointsConversionThreshold > 0) coreModule.pointsConversionThreshold else coreModule.pointsLimit.toLong()
        return LoyaltyProgramPointsConvertToRewards(true).apply {
            // An account with no first name, or no account, gets an empty name in the greeting.
            greetingMessage = resources.getString(
                "hi", StringResourceParameter("customer_name", coreModule.account?.firstname ?: "")
            )
            points = balance.toString()
            outOfPoints = resources.getString("out_of_points", StringResourceParameter("points", goal.toString()))
            // Percent of the goal, capped at 100, and 0 when the goal is zero. The multiplication
            // is done in Long before the division. Examples: 250 points of 1000 give 25, and 1500
            // of 1000 give 100.
            progress = if (goal > 0) minOf(100L, balance * 100L / goal).toInt() else 0
            redeemableName = coreModule.baseRedeemableName
            imageUrl = coreModule.baseRedeemableImageUrl
            // With no redeemable name the card invites the customer to earn points; otherwise it
            // names the reward the points lead to.
            description = if (redeemableName.isEmpty()) resources.getString("earn_points", StringResourceParameter("points", pointName))
            else resources.getString("points_to_reward_description", StringResourceParameter("reward", redeemableName))
        }
    }

    /**
     * Formats money in the brand's currency with the current country's currency settings.
     */
    private fun currency(amount: Double) =
        CurrencyUtils.getFormattedLocalizedCurrency(amount, coreModule.brand.currency, coreModule.country.currencySettings)
}
