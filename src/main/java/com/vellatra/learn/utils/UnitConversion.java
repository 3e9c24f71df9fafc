/*
 * Converts a BigDecimal amount from one unit to another when both units belong to the same
 * category, such as length, weight, time, area, volume, speed or temperature. Units are UnitsEnum
 * constants. Each constant holds a rate measured against its category's base unit. Callers either
 * pass constants or pass names, which getUnitEnum resolves by scanning each constant's accepted
 * names without regard to case. Both shorter conversion overloads lead to the four-argument one,
 * which checks the pair and then divides rates at a fixed scale with half-even rounding.
 * Temperature alone also applies per-scale offsets, which come from temperatureOffset.
 */
package com.vellatra.learn.utils;

import java.math.BigDecimal;

/**
 * description: 单位转换工具
 */
public class UnitConversion {


    /**
     *  单位换算方法
     * @param decimal    数字
     * @param from       输入单位
     * @param to         输出单位
     * @return           BigDecimal
     */
    public static BigDecimal conversion(BigDecimal decimal, UnitsEnum from, UnitsEnum to) {
        // Fixes the scale at 8 decimal places, so 1 s to min gives 525600 / 31536000 = 1/60,
        // rounded half-even to 0.01666667.
        return conversion(decimal, from, to, 8);
    }

    /**
     * 单位换算方法
     * @param decimal   数字
     * @param from      输入单位
     * @param to        输出单位
     * @param scale     保留多少位小数，不足补0，超出四舍六入五成双
     * @return          BigDecimal
     */
    public static BigDecimal conversion(BigDecimal decimal, UnitsEnum from, UnitsEnum to, int scale) {
        // Both unit checks run before the null-amount check, so a bad unit pair throws even when
        // decimal is null. UN_KNOWN must be stopped here because its category is null and its rate
        // is 0. Otherwise two UN_KNOWN units would pass the category test and then divide by zero.
        if (UnitsEnum.UN_KNOWN == from || UnitsEnum.UN_KNOWN == to) {
            throw new IllegalArgumentException("存在不支持的单位参数");
        }
        // Categories are compared by identity. The message uses each category's name field, so km
        // to kg fails with 转换单位不统一!length不能转换为weight. A null unit gets past the previous check and
        // throws NullPointerException here when its category is read.
        if (from.category != to.category) {
            throw new IllegalArgumentException("转换单位不统一!" + from.category.name + "不能转换为" + to.category.name);
        }
        // Returns zero at scale 0, not at the requested scale, because it returns before any
        // divide.
        if (decimal == null) {
            return new BigDecimal(0);
        }
        // Rates are amounts per one base unit, so multiplying by the target rate and dividing by
        // the source rate converts. For example, 2 km to m gives 2 × 1 / 0.001 = 2000. The
        // multiply is exact and comes first, so rounding happens only once, in the divide, at the
        // requested scale.
        // Temperature scales also have an offset. The rate is the reading at 1 ºC, so the slope is
        // the rate minus the offset, and rounding still happens only once, in the divide.
        if (from.category == UnitsEnum.CategoryEnum.TEMPERATURE) {
            // Testing only from is enough, because the category check has already made sure that
            // to shares its category.
            BigDecimal fromOffset = temperatureOffset(from);
            BigDecimal toOffset = temperatureOffset(to);
            // A slope is the number of degrees of this scale per Celsius degree: ºF gives 33.8 −
            // 32 = 1.8, ºK gives 274.15 − 273.15 = 1, and ºC gives 1 − 0 = 1.
            BigDecimal fromSlope = from.rate.subtract(fromOffset);
            BigDecimal toSlope = to.rate.subtract(toOffset);
            // Algebraically this is (d − fromOffset) × toSlope / fromSlope + toOffset. The target
            // offset is multiplied by fromSlope so that it can join the numerator before the
            // single divide. For 100 ºF to ºC: (100 − 32) × 1 + 0 = 68, and 68 / 1.8 = 37.77777778
            // at scale 8. For 0 ºC to ºK: 0 × 1 + 273.15 × 1 = 273.15, divided by 1.
            return decimal.subtract(fromOffset).multiply(toSlope).add(toOffset.multiply(fromSlope))
                    .divide(fromSlope, scale, BigDecimal.ROUND_HALF_EVEN);
        }
        // For 1 h to min: 1 × 525600 / 8760 = 60.00000000. The result always has exactly scale
        // digits after the point. from.rate cannot be zero here, because UN_KNOWN holds the only
        // zero rate.
        return decimal.multiply(to.rate).divide(from.rate, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Returns what the scale reads at 0 ºC. That is 32 for ºF, 273.15 for ºK, and zero for ºC or
     * any other unit. It is called only with temperature units.
     */
    private static BigDecimal temperatureOffset(UnitsEnum unit) {
        if (unit == UnitsEnum.TEMPERATURE_F) {
            return new BigDecimal("32");
        }
        if (unit == UnitsEnum.TEMPERATURE_K) {
            return new BigDecimal("273.15");
        }
        return BigDecimal.ZERO;
    }


    /**
     * 单位换算
     * @param decimal   数字
     * @param from      输入单位
     * @param to        输出单位
     * @return          BigDecimal
     */
    public static BigDecimal conversion(BigDecimal decimal, String from, String to) {
        // A name that matches nothing becomes UN_KNOWN, so an unknown from or to leads to
        // IllegalArgumentException in the four-argument overload. A successful result has the
        // default scale of 8.
        UnitsEnum fromV = getUnitEnum(from);
        UnitsEnum toV = getUnitEnum(to);
        return conversion(decimal, fromV, toV);
    }

    /**
     * Returns the constant whose accepted names contain the given string, or UN_KNOWN when none
     * does. An empty string skips the scan and returns UN_KNOWN. A null string throws
     * NullPointerException at length().
     */
    public static UnitsEnum getUnitEnum(String unit) {
        UnitsEnum toV = UnitsEnum.UN_KNOWN;
        if (unit.length() > 0) {
            UnitsEnum[] unitsEnums = UnitsEnum.values();
            for (UnitsEnum anEnum : unitsEnums) {
                // UN_KNOWN has no possible names
                if (anEnum.possibleNames == null) {
                    continue;
                }
                for (String um : anEnum.possibleNames) {
                    // Both the input and the stored names are lowercased before comparing.
                    // Scanning follows declaration order and returns the first match. A name
                    // listed under several constants therefore always resolves to the earliest
                    // one.
                    if (um.toLowerCase().equals(unit.toLowerCase())) {
                        // Under the first-match rule, km returns LG_KM rather than LG_KM2, and 公里
                        // returns the length unit LG_KM2 rather than the area unit AREA_G.
                        // Lowercasing also lets KG or Kg find EG_KG.
                        return anEnum;
                    }
                }
            }
        }
        return toV;
    }

    /**
     * Each constant carries its category, a display symbol, the names accepted by getUnitEnum, a
     * rate and a description. The rate is how many of this unit make one base unit of its
     * category, and the base has rate 1. Conversion uses the ratio of two rates within one
     * category, and temperature conversion also applies each scale's offset.
     */
    public enum UnitsEnum {

        //以米为基准 将所有的长度单位封装在一起
        LG_KM(CategoryEnum.LENGTH, "km",new String[]{"km","千米"}, new BigDecimal("0.001"), "千米"),
        /**
         * LG_M has rate 1, so it is the unit that length rates are measured against. For example,
         * 1 m converts to cm as 1 × 100 / 1 = 100.
         */
        LG_M(CategoryEnum.LENGTH, "m",new String[]{"m","米"}, new BigDecimal("1"), "米"),
        LG_MM(CategoryEnum.LENGTH, "mm",new String[]{"mm","毫米"}, new BigDecimal("1000"), "毫米"),
        LG_CM(CategoryEnum.LENGTH, "cm",new String[]{"cm","厘米"}, new BigDecimal("100"), "厘米"),
        /**
         * This constant has the same rate and the same km symbol as LG_KM. Because a lookup for km
         * reaches LG_KM first, getUnitEnum finds this constant only by 公里.
         */
        LG_KM2(CategoryEnum.LENGTH, "km",new String[]{"km","公里"}, new BigDecimal("0.001"), "公里"),
        LG_IN(CategoryEnum.LENGTH, "ft",new String[]{"ft","英尺"}, new BigDecimal("3.28"), "英尺"),
        LG_FT(CategoryEnum.LENGTH, "in",new String[]{"in","英寸"}, new BigDecimal("39.37"), "英寸"),
        LG_YD(CategoryEnum.LENGTH, "yd",new String[]{"yd","码"}, new BigDecimal("1.0936"), "码"),
        LG_LI(CategoryEnum.LENGTH, "li",new String[]{"li","里"}, new BigDecimal("0.002"), "里"),
        LG_NM(CategoryEnum.LENGTH, "nm",new String[]{"nm","海里"}, new BigDecimal("0.00054"), "海里"),
        LG_ZHANG(CategoryEnum.LENGTH, "zhang",new String[]{"zhang","丈"}, new BigDecimal("0.3"), "丈"),
        LG_CHI(CategoryEnum.LENGTH, "chi",new String[]{"chi","尺"}, new BigDecimal("3"), "尺"),
        LG_CUN(CategoryEnum.LENGTH, "cun",new String[]{"cun","寸"}, new BigDecimal("30"), "寸"),

        //以千克为基准 将所有的重量单位封装在一起
        EG_T(CategoryEnum.WEIGHT, "t",new String[]{"t","吨"}, new BigDecimal("0.001"), "吨"),
        EG_KG(CategoryEnum.WEIGHT, "kg",new String[]{"kg","千克"}, new BigDecimal("1"), "千克"),
        EG_G(CategoryEnum.WEIGHT, "g",new String[]{"g","克"}, new BigDecimal("1000"), "克"),
        EG_MG(CategoryEnum.WEIGHT, "mg",new String[]{"mg","毫克"}, new BigDecimal("1000000"), "毫克"),
        EG_UG(CategoryEnum.WEIGHT, "μg",new String[]{"μg","ug","微克"}, new BigDecimal("1000000000"), "微克"),
        EG_LB(CategoryEnum.WEIGHT, "lb",new String[]{"lb","lbs","磅"}, new BigDecimal("2.2046226"), "磅"),
        EG_OZ(CategoryEnum.WEIGHT, "oz",new String[]{"oz","盎司"}, new BigDecimal("35.2739619"), "盎司"),
        EG_CT(CategoryEnum.WEIGHT, "ct",new String[]{"ct","克拉"}, new BigDecimal("5000"), "克拉"),

        //以年为基准 将所有的时间单位封装在一起
        TIME_S(CategoryEnum.TIME, "s",new String[]{"s","秒"}, new BigDecimal("31536000"), "秒"),
        TIME_MS(CategoryEnum.TIME, "ms",new String[]{"ms","毫秒"}, new BigDecimal("31536000000"), "毫秒"),
        TIME_MIN(CategoryEnum.TIME, "min",new String[]{"min","分钟"}, new BigDecimal("525600"), "分钟"),
        TIME_H(CategoryEnum.TIME, "h",new String[]{"h","小时"}, new BigDecimal("8760"), "小时"),
        TIME_R(CategoryEnum.TIME, "d",new String[]{"d","日"}, new BigDecimal("365"), "日"),
        TIME_Z(CategoryEnum.TIME, "wk",new String[]{"wk","周"}, new BigDecimal("52.14"), "周"),
        TIME_Y(CategoryEnum.TIME, "yr",new String[]{"yr","年"}, new BigDecimal("1"), "年"),

        //以摄氏度为基准 将所有的温度单位封装在一起
        TEMPERATURE_CN(CategoryEnum.TEMPERATURE, "ºC",new String[]{"ºC","摄氏度"}, new BigDecimal("1"), "摄氏度"),
        /**
         * Temperature rates are readings at 1 ºC rather than counts per base unit: 1 × 1.8 + 32 =
         * 33.8 for ºF and 1 + 273.15 = 274.15 for ºK. temperatureOffset supplies the matching
         * offsets.
         */
        TEMPERATURE_F(CategoryEnum.TEMPERATURE, "ºF",new String[]{"ºF","华氏度"}, new BigDecimal("33.8"), "华氏度"),
        TEMPERATURE_K(CategoryEnum.TEMPERATURE, "ºK",new String[]{"ºK","开尔文"}, new BigDecimal("274.15"), "开尔文"),

        //以立方米为基准 将所有的体积单位封装在一起
        VOLUME_M(CategoryEnum.VOLUME, "m³",new String[]{"m³","立方米"}, new BigDecimal("1"), "立方米"),
        VOLUME_DM(CategoryEnum.VOLUME, "dm³",new String[]{"dm³","立方分米"}, new BigDecimal("1000"), "立方分米"),
        VOLUME_CM(CategoryEnum.VOLUME, "cm³",new String[]{"cm³","立方厘米"}, new BigDecimal("1000000"), "立方厘米"),
        VOLUME_MM(CategoryEnum.VOLUME, "mm³",new String[]{"mm³","立方毫米"}, new BigDecimal("1000000000"), "立方毫米"),
        VOLUME_HL(CategoryEnum.VOLUME, "hl",new String[]{"hl","公石"}, new BigDecimal("10"), "公石"),
        VOLUME_L(CategoryEnum.VOLUME, "l",new String[]{"l","升"}, new BigDecimal("1000"), "升"),
        VOLUME_CL(CategoryEnum.VOLUME, "cl",new String[]{"cl","厘升"}, new BigDecimal("100000"), "厘升"),
        VOLUME_ML(CategoryEnum.VOLUME, "ml",new String[]{"ml","毫升"}, new BigDecimal("1000000"), "毫升"),
        VOLUME_IN(CategoryEnum.VOLUME, "in³",new String[]{"in³","立方英寸"}, new BigDecimal("61023.8445"), "立方英寸"),
        VOLUME_FT(CategoryEnum.VOLUME, "ft³",new String[]{"ft³","立方英尺"}, new BigDecimal("35.3"), "立方英尺"),
        VOLUME_YD(CategoryEnum.VOLUME, "yd³",new String[]{"yd³","立方码"}, new BigDecimal("1.3"), "立方码"),

        //以平方千米为基准 将所有的面积单位封装在一起
        AREA_M(CategoryEnum.AREA, "m²",new String[]{"m²","平方米"}, new BigDecimal("1000000"), "平方米"),
        AREA_KM(CategoryEnum.AREA, "km²",new String[]{"km²","平方千米"}, new BigDecimal("1"), "平方千米"),
        AREA_DM(CategoryEnum.AREA, "dm²",new String[]{"dm²","平方分米"}, new BigDecimal("100000000"), "平方分米"),
        AREA_CM(CategoryEnum.AREA, "cm²",new String[]{"cm²","平方厘米"}, new BigDecimal("10000000000"), "平方厘米"),
        AREA_MM(CategoryEnum.AREA, "mm²",new String[]{"mm²","平⽅毫⽶"}, new BigDecimal("1000000000000"), "平⽅毫⽶"),
        AREA_A(CategoryEnum.AREA, "acre",new String[]{"acre","英亩"}, new BigDecimal("247.1"), "英亩"),
        AREA_MILE(CategoryEnum.AREA, "mile²",new String[]{"mile²","平⽅英⾥"}, new BigDecimal("0.3861"), "平⽅英⾥"),
        AREA_YD(CategoryEnum.AREA, "yd²",new String[]{"yd²","平⽅码"}, new BigDecimal("1195990"), "平⽅码"),
        AREA_FT(CategoryEnum.AREA, "ft²",new String[]{"ft²","平⽅英尺"}, new BigDecimal("10763910"), "平⽅英尺"),
        AREA_IN(CategoryEnum.AREA, "in²",new String[]{"in²","平⽅英⼨"}, new BigDecimal("1550003100"), "平⽅英⼨"),
        AREA_G(CategoryEnum.AREA, "gongli²",new String[]{"gongli²","公里"}, new BigDecimal("1"), "公里"),
        AREA_MU(CategoryEnum.AREA, "mu",new String[]{"mu","亩"}, new BigDecimal("1500"), "亩"),
        AREA_QING(CategoryEnum.AREA, "qing",new String[]{"qing","顷"}, new BigDecimal("15"), "顷"),
        AREA_CHI(CategoryEnum.AREA, "chi²",new String[]{"chi²","平方尺"}, new BigDecimal("9000000"), "平方尺"),
        AREA_CUN(CategoryEnum.AREA, "cun²",new String[]{"cun²","平方寸"}, new BigDecimal("900000000"), "平方寸"),

        //以米每秒为基准 将所有的速度单位封装在一起
        SPEED_MI(CategoryEnum.SPEED, "m/s",new String[]{"m/s","米/秒"}, new BigDecimal("1"), "米/秒"),
        SPEED_MA(CategoryEnum.SPEED, "ma",new String[]{"ma","马赫"}, new BigDecimal("0.003"), "马赫"),
        SPEED_KM(CategoryEnum.SPEED, "km/h",new String[]{"km/h","千米/小时"}, new BigDecimal("3.6"), "千米/小时"),
        SPEED_KMS(CategoryEnum.SPEED, "km/s",new String[]{"km/s","千米/秒"}, new BigDecimal("0.001"), "千米/秒"),
        SPEED_KN(CategoryEnum.SPEED, "kn",new String[]{"kn","海里/小时"}, new BigDecimal("1.944"), "海里/小时"),
        SPEED_MPH(CategoryEnum.SPEED, "mph",new String[]{"mph","英里/小时"}, new BigDecimal("2.2370"), "英里/小时"),
        SPEED_FPS(CategoryEnum.SPEED, "fps",new String[]{"fps","英尺/秒"}, new BigDecimal("3.28"), "英尺/秒"),
        SPEED_IPS(CategoryEnum.SPEED, "ips",new String[]{"ips","英寸/秒"}, new BigDecimal("39.37"), "英寸/秒"),
        /**
         * UN_KNOWN has a null category and null names. getUnitEnum skips it while scanning, and
         * conversion rejects it before any rate is used.
         */
        UN_KNOWN(null, "未知",null, new BigDecimal("0"), "未知");

        /**
         * No code here reassigns these fields after construction. The outer class reads them
         * directly rather than through the getters.
         */
        private CategoryEnum category;
        private String units;
        private String[] possibleNames;
        private BigDecimal rate;
        private String description;

        UnitsEnum(CategoryEnum category, String units, String[] possibleNames, BigDecimal rate, String description) {
            this.category = category;
            this.units = units;
            this.possibleNames = possibleNames;
            this.rate = rate;
            this.description = description;
        }

        public CategoryEnum getCategory() {
            return category;
        }

        public String getUnits() {
            return units;
        }

        /**
         * Returns the constant's own array, so if a caller changes its elements, later getUnitEnum
         * lookups match against the changed names.
         */
        public String[] getPossibleNames() {
            return possibleNames;
        }

        public BigDecimal getRate() {
            return rate;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Groups the units that can be converted into one another. conversion compares these
         * constants by identity and puts their name field into its mismatch message.
         */
        private enum CategoryEnum {
            LENGTH("length", LG_M, "长度"),
            WEIGHT("weight", EG_KG, "重量"),
            TIME("time", TIME_S, "时间"),
            AREA("area",EG_KG,"面积"),
            VOLUME("volume",EG_KG,"体积"),
            SPEED("speed",EG_KG,"速度"),
            TEMPERATURE("temperature",EG_KG,"温度"),
            DATA("data",EG_KG,"数据");

            /**
             * This is the English label, such as length, that appears in the
             * IllegalArgumentException message when categories do not match.
             */
            private String name;
            private UnitsEnum base;
            private String description;

            CategoryEnum(String name, UnitsEnum base, String description) {
                this.name = name;
                this.base = base;
                this.description = description;
            }

            public String getName() {
                return name;
            }

            public UnitsEnum getBase() {
                return base;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
