package com.example.pickupcalculator

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun shown(text: String, times: Int = 1) = rule.onAllNodesWithText(text).assertCountEquals(times)

    @Test fun startShowsTitleAndDefaultTotal() {
        shown("집하수수료 계산기")
        shown(" 3,250원", 2)
        val window = rule.activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
        assertTrue("window is dark", window.getColor(0, -1) and 0xFF < 0x80)
    }
}
