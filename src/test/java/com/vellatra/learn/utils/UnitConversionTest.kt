/*
 * Tests UnitConversion.conversion and the UnitsEnum table. It checks that the unit name prefixes
 * split the units into categories, that fixed conversions and labels come out as exact strings,
 * and that a conversion across categories is refused.
 */
package com.vellatra.learn.utils

import com.vellatra.learn.utils.UnitConversion.UnitsEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.math.BigDecimal

class UnitConversionTest {

    /**
     * BigDecimal(String) keeps the input exact, and toPlainString keeps the result's scale, so
     * each expected string also pins the eight decimal places.
     */
    private fun convert(v: String, from: UnitsEnum, to: UnitsEnum) = UnitConversion.conversion(BigDecimal(v), from, to).toPlainString()

    @Test
    fun categoriesFollowTheTables() {
        // Groups by the text before the first underscore, so LG_KM falls under LG; UN_KNOWN is
        // left out of the grouping.
        val groups = UnitsEnum.values().filter { it != UnitsEnum.UN_KNOWN }.groupBy { it.name.substringBefore('_') }
        assertEquals(7, groups.size)
        groups.values.forEach { units -> assertEquals(1, units.map { it.category }.toSet().size) }
        // Each of the seven prefixes must carry a category that no other prefix uses.
        assertEquals(7, groups.values.map { it[0].category }.toSet().size)
        assertEquals("1000.00000000", convert("1", UnitsEnum.LG_KM, UnitsEnum.LG_M))
    }

    @Test
    fun speedLengthAndVolumeRatesAndLabels() {
        assertEquals("1.94400000", convert("1", UnitsEnum.SPEED_MI, UnitsEnum.SPEED_KN))
        assertEquals(listOf("ft", "英尺", "3.28000000"), listOf(UnitsEnum.LG_IN.units, UnitsEnum.LG_IN.description, convert("1", UnitsEnum.LG_M, UnitsEnum.LG_IN)))
        assertEquals(listOf("in", "英寸", "39.37000000"), listOf(UnitsEnum.LG_FT.units, UnitsEnum.LG_FT.description, convert("1", UnitsEnum.LG_M, UnitsEnum.LG_FT)))
        assertEquals(listOf("in³", "立方英寸"), listOf(UnitsEnum.VOLUME_IN.units, UnitsEnum.VOLUME_IN.description))
        assertEquals(listOf("ft³", "立方英尺"), listOf(UnitsEnum.VOLUME_FT.units, UnitsEnum.VOLUME_FT.description))
    }

    @Test
    fun refusesUnitsOfDifferentCategories() {
        // A mismatched pair and UN_KNOWN as the target must both throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { convert("1", UnitsEnum.LG_M, UnitsEnum.EG_KG) }
        assertThrows(IllegalArgumentException::class.java) { convert("1", UnitsEnum.LG_M, UnitsEnum.UN_KNOWN) }
    }
}
