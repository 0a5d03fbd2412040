/*
 * A Compose screen that works out a pickup fee from a volume grade, a size class, a quantity and
 * two optional surcharges. PickupCalculatorScreen holds all the input state and derives every
 * price from it on each recomposition. It passes values plus write-back callbacks down to
 * InputSection, and passes only the finished numbers to ResultSection. The total is (base + ice +
 * return + distance) per box, times the quantity. The layout splits into two side-by-side columns
 * on widths over 600dp and stacks into one scrolling column otherwise.
 */
package com.example.pickupcalculator

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity only hosts the composable; all calculator state lives inside
        // PickupCalculatorScreen.
        setContent { PickupCalculatorScreen() }
    }
}

/** One volume grade and its base fee per box for each size class. */
data class FeeRule(val grade: String, val prices: List<Int>)

/**
 * Twelve rows. Each prices list has eleven entries, matched by index to sizeLabels. A row with
 * fewer entries would throw IndexOutOfBoundsException once a later size is picked. Each column's
 * price stays the same or rises from the first row to the last. The last two columns are the same
 * in every row.
 */
val feeTable = listOf(
    FeeRule("4만Box이상", listOf(1900, 1950, 2150, 2350, 2550, 2800, 4000, 4500, 5500, 12000, 16000)),
    FeeRule("2만Box이상", listOf(1950, 2000, 2200, 2400, 2600, 2850, 4000, 4500, 5500, 12000, 16000)),
    FeeRule("1만Box이상", listOf(2000, 2050, 2250, 2450, 2650, 2900, 4000, 4500, 5500, 12000, 16000)),
    FeeRule("5천Box이상", listOf(2050, 2100, 2300, 2500, 2700, 2950, 4000, 4500, 5500, 12000, 16000)),
    FeeRule("3천Box이상", listOf(2150, 2200, 2400, 2600, 2800, 3050, 4500, 5000, 6000, 12000, 16000)),
    FeeRule("2천Box이상", listOf(2250, 2300, 2500, 2700, 2900, 3150, 4500, 5000, 6000, 12000, 16000)),
    FeeRule("1천Box이상", listOf(2350, 2400, 2600, 2800, 3000, 3250, 4500, 5000, 6000, 12000, 16000)),
    FeeRule("5백Box이상", listOf(2450, 2500, 2700, 2900, 3100, 3350, 4500, 5000, 6000, 12000, 16000)),
    FeeRule("3백Box이상", listOf(2650, 2700, 2900, 3100, 3300, 3550, 4500, 5000, 6000, 12000, 16000)),
    FeeRule("1백Box이상", listOf(2850, 2900, 3100, 3300, 3500, 3750, 4500, 5000, 6000, 12000, 16000)),
    FeeRule("3십Box이상", listOf(3050, 3100, 3300, 3500, 3700, 3950, 4500, 5000, 6000, 12000, 16000)),
    FeeRule("3십Box미만", listOf(3250, 3300, 3500, 3700, 3900, 4150, 4500, 5000, 6000, 12000, 16000))
)

/**
 * Entry i names prices[i] in every FeeRule. Adding or removing a label must be matched in every
 * row of feeTable.
 */
val sizeLabels = listOf("소형적입", "~80cm", "~90cm", "~100cm", "~110cm", "~120cm", "~130cm", "~140cm", "~160cm", "~180cm", "~200cm")

@Composable
fun PickupCalculatorScreen() {
    // Starts at the last feeTable row, the lowest volume grade.
    var gradeIdx by remember { mutableIntStateOf(feeTable.lastIndex) }
    var sizeIdx by remember { mutableIntStateOf(0) }
    /**
     * Kept as raw text so the field can hold empty or partial input; it is parsed into a number
     * further down.
     */
    var qty by remember { mutableStateOf("1") }
    var iceBox by remember { mutableStateOf(false) }
    var returnBox by remember { mutableStateOf(false) }
    /**
     * Per-box distance surcharge. It is added to each box's fee before the quantity multiplies it.
     */
    var dist by remember { mutableIntStateOf(0) }

    /**
     * Passed down so both sections share one colour scheme.
     */
    val accent = Color(0xFFD4FF00); val bg = Color(0xFF1E1E1E)
    /**
     * Row picks the grade, column picks the size. For example, the default last row with sizeIdx 0
     * gives 3250.
     */
    val basePrice = feeTable[gradeIdx].prices[sizeIdx]
    // Ice-box surcharge per box, tiered by size class
    val iceFee = if (iceBox) when (sizeIdx) { in 0..1 -> 200; in 2..5 -> 300; in 6..8 -> 500; else -> 1000 } else 0
    /**
     * The flat return-box surcharge does not depend on size.
     */
    val retFee = if (returnBox) 200 else 0
    /**
     * Empty or non-numeric text falls back to 0, so the total and every breakdown line show 0
     * instead of failing.
     */
    val qtyInt = qty.toIntOrNull() ?: 0
    /**
     * Example: last grade, size index 2 (base 3500), ice box on (300), return box on (200), dist 0
     * and qty "3" give (3500 + 300 + 200 + 0) × 3 = 12000.
     */
    val total = (basePrice + iceFee + retFee + dist) * qtyInt

    BoxWithConstraints(modifier = Modifier.fillMaxSize().padding(top = 40.dp)) {
        // Only this width check picks the layout; both branches show the same inputs and results.
        val isTablet = maxWidth > 600.dp
        if (isTablet) {
            Row(Modifier.fillMaxSize().padding(16.dp)) {
                Column(Modifier.weight(1f)) {
                    // Each callback writes back into the state above. That triggers recomposition,
                    // and basePrice, fees and total are recomputed.
                    InputSection(gradeIdx, sizeIdx, qty, iceBox, returnBox, accent,
                        onGradeChange = { gradeIdx = it }, onSizeChange = { sizeIdx = it },
                        onQtyChange = { qty = it }, onIceBoxToggle = { iceBox = it }, onReturnToggle = { returnBox = it })
                }
                Column(Modifier.weight(1f)) {
                    ResultSection(total, basePrice, iceFee, retFee, dist, qtyInt, accent, bg)
                }
            }
        } else {
            // verticalScroll comes before padding, so the padding scrolls with the content.
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                InputSection(gradeIdx, sizeIdx, qty, iceBox, returnBox, accent,
                    onGradeChange = { gradeIdx = it }, onSizeChange = { sizeIdx = it },
                    onQtyChange = { qty = it }, onIceBoxToggle = { iceBox = it }, onReturnToggle = { returnBox = it })
                Spacer(Modifier.height(24.dp))
                ResultSection(total, basePrice, iceFee, retFee, dist, qtyInt, accent, bg)
                Spacer(Modifier.height(40.dp))
            }
        }
    }
}

@Composable
fun InputSection(gradeIdx: Int, sizeIdx: Int, qty: String, iceBox: Boolean, returnBox: Boolean, accent: Color, onGradeChange: (Int) -> Unit, onSizeChange: (Int) -> Unit, onQtyChange: (String) -> Unit, onIceBoxToggle: (Boolean) -> Unit, onReturnToggle: (Boolean) -> Unit) {
    Text("집하수수료 계산기", color = accent, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(24.dp))
    
    Text("물량 등급", color = Color.Gray, fontSize = 12.sp)
    // The open flag is local to this composable; the parent only learns the chosen index.
    var gradeMenuOpen by remember { mutableStateOf(false) }
    Box {
        SelectorField(feeTable[gradeIdx].grade, onClick = { gradeMenuOpen = true })
        DropdownMenu(gradeMenuOpen, { gradeMenuOpen = false }) {
            // The index i, not the grade text, goes up, so gradeIdx always stays a valid index
            // into feeTable.
            feeTable.forEachIndexed { i, r -> DropdownMenuItem(text = { Text(r.grade) }, onClick = { onGradeChange(i); gradeMenuOpen = false }) }
        }
    }
    
    Spacer(Modifier.height(16.dp))
    Text("사이즈 분류", color = Color.Gray, fontSize = 12.sp)
    var sizeMenuOpen by remember { mutableStateOf(false) }
    Box {
        SelectorField(sizeLabels[sizeIdx], onClick = { sizeMenuOpen = true })
        DropdownMenu(sizeMenuOpen, { sizeMenuOpen = false }) {
            // Same pattern as the grade menu; sizeIdx stays within sizeLabels' range and so within
            // each prices list.
            sizeLabels.forEachIndexed { i, s -> DropdownMenuItem(text = { Text(s) }, onClick = { onSizeChange(i); sizeMenuOpen = false }) }
        }
    }
    
    Spacer(Modifier.height(16.dp))
    // The number keyboard only suggests digits. Any text still reaches onQtyChange unchanged, and
    // parsing handles the rest.
    OutlinedTextField(qty, onQtyChange, Modifier.fillMaxWidth(), label = { Text("수량") }, colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White, focusedBorderColor = accent, unfocusedBorderColor = Color.DarkGray), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
    Row(Modifier.padding(top = 16.dp)) {
        // The chip passes up the inverted current value; the parent stores it and passes it back
        // in as iceBox.
        FilterChip(iceBox, { onIceBoxToggle(!iceBox) }, label = { Text("아이스박스") }, colors = FilterChipDefaults.filterChipColors(selectedContainerColor = accent))
        Spacer(Modifier.width(8.dp))
        FilterChip(returnBox, { onReturnToggle(!returnBox) }, label = { Text("반품박스") }, colors = FilterChipDefaults.filterChipColors(selectedContainerColor = accent))
    }
}

@Composable
fun ResultSection(total: Int, base: Int, ice: Int, ret: Int, dist: Int, qty: Int, accent: Color, bg: Color) {
    Column(Modifier.background(bg, RoundedCornerShape(24.dp)).padding(24.dp)) {
        Text("예상 총액", color = Color.Gray, fontSize = 14.sp)
        // The comma flag groups thousands, and the space flag puts a space before a non-negative
        // number, so 12000 renders as " 12,000원".
        Text("%, d원".format(total), color = accent, fontSize = 42.sp, fontWeight = FontWeight.Black)
        Spacer(Modifier.height(24.dp))
        // Each breakdown line is multiplied by qty, so the three lines add up to the total shown
        // above.
        ResultRow("기본 집하 수수료", "%, d원".format(base * qty))
        ResultRow("옵션 추가 금액", "%, d원".format((ice + ret) * qty))
        ResultRow("거리 할증 운임", "%, d원".format(dist * qty))
        HorizontalDivider(Modifier.padding(vertical = 16.dp), color = Color.DarkGray)
        // Shows the parsed quantity, so invalid text appears as 0.
        ResultRow("총 물량", "$qty 박스", accent)
    }
}

/**
 * The whole row is the click target. The DropdownMenu placed next to it in the same Box uses that
 * Box as its anchor.
 */
@Composable fun SelectorField(text: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text, modifier = Modifier.weight(1f), color = Color.White, fontSize = 18.sp)
        Icon(Icons.Filled.ArrowDropDown, null, tint = Color.Gray)
    }
}

/**
 * SpaceBetween pushes the label to the left edge and the value to the right; the value colour
 * defaults to white.
 */
@Composable fun ResultRow(label: String, value: String, color: Color = Color.White) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = Color.Gray, fontSize = 14.sp)
        Text(value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}
