/*
 * Robolectric Compose UI tests that drive the calculator activity through its on-screen labels.
 * Helpers open a menu and pick an item, toggle options or replace the quantity text, then assert
 * how many nodes show a given amount. Each test starts from the activity's defaults, where the
 * total reads " 3,250원" in two places.
 */
package com.example.pickupcalculator

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Opens the menu whose button currently shows field, then scrolls the item into view before
     * clicking, so items below the visible area can still be chosen.
     */
    private fun pick(field: String, item: String) {
        rule.onNodeWithText(field).performClick()
        rule.onNodeWithText(item).performScrollTo().performClick()
    }
    private fun tap(label: String) = rule.onNodeWithText(label).performClick()
    /**
     * onNode needs exactly one node with a set-text action, so this reaches the only text field.
     */
    private fun typeQty(text: String) = rule.onNode(hasSetTextAction()).performTextReplacement(text)
    private fun shown(text: String, times: Int = 1) = rule.onAllNodesWithText(text).assertCountEquals(times)

    @Test fun startShowsTitleAndDefaultTotal() {
        shown("집하수수료 계산기")
        shown(" 3,250원", 2)
        val window = rule.activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
        // Masks the lowest byte (blue channel) of the background colour, and below 0x80 counts as
        // dark; -1 is the fallback when the attribute is missing.
        assertTrue("window is dark", window.getColor(0, -1) and 0xFF < 0x80)
    }

    @Test fun gradeMenuPicksTheBaseFeeRowAndCloses() {
        pick("3십Box미만", "4만Box이상")
        shown(" 1,900원", 2)
        shown("4만Box이상")
    }

    @Test fun sizeMenuPicksThePriceColumn() {
        pick("소형적입", "~200cm")
        shown(" 16,000원", 2)
    }

    @Test fun quantityMultipliesAndEmptyCountsAsZero() {
        typeQty("3")
        // 3 × 3,250 = 9,750.
        shown(" 9,750원", 2)
        shown("3 박스")
        typeQty("")
        shown(" 0원", 4)
        shown("0 박스")
    }

    @Test fun iceBoxSurchargeFollowsSizeTierAndTogglesOff() {
        tap("아이스박스")
        shown(" 200원")
        listOf("~80cm" to " 200원", "~120cm" to " 300원", "~160cm" to " 500원", "~180cm" to " 1,000원")
            .fold("소형적입") { current, (size, fee) -> pick(current, size); shown(fee); size }
        tap("아이스박스")
        shown(" 0원", 2)
    }

    @Test fun returnBoxAddsTwoHundredPerBox() {
        tap("반품박스")
        shown(" 200원")
        // 3,250 + 200 = 3,450 for one box.
        shown(" 3,450원")
    }

    @Test fun breakdownOfTheCommentExampleAddsUpToTotal() {
        tap("아이스박스")
        tap("반품박스")
        typeQty("3")
        shown(" 10,950원")
        shown(" 9,750원")
        // With three boxes, 200 ice plus 200 return each is 1,200, and 9,750 + 1,200 = 10,950.
        shown(" 1,200원")
        shown(" 0원")
        shown("3 박스")
    }

    @Config(qualifiers = "w900dp-h600dp")
    @Test fun wideScreenPutsResultsBesideInputs() {
        val left = rule.onNodeWithText("예상 총액").getUnclippedBoundsInRoot().left
        // At 900dp width, the total label must start right of the root's midpoint.
        assertTrue(left > rule.onRoot().getUnclippedBoundsInRoot().right / 2)
    }
}
