/*
 * Maps language and regional-variant names to short lowercase codes of the form language-region.
 * Each name is a public string constant on one object, and getLanguageCodeByName matches an
 * incoming string against those constants in a when expression, returning the paired code. A plain
 * language name usually gets a code whose two halves are equal (English gives en-en). A regional
 * name usually pairs the language half with a two-letter region half (EnglishCanada gives en-ca).
 * A string that matches no constant comes back unchanged, so the function has no failing or null
 * result.
 */
package zenvabex.core.models

/**
 * The object holds no mutable state. Every constant is a const val, so Kotlin inlines its text
 * into each caller at compile time. A changed value therefore only reaches other modules once they
 * are recompiled.
 */
public object ZenvaBexLanguage {
    /**
     * Each constant does two jobs: callers can pass it in, and it is a branch condition in
     * getLanguageCodeByName. Editing a value changes which input strings are recognised. Values
     * must stay distinct, because when takes the first matching branch, so a duplicate would make
     * the later mapping unreachable.
     */
    public const val AFRIKAANS: String = "Afrikaans"

    public const val ALBANIAN: String = "Albanian"

    public const val ARABIC: String = "Arabic"

    /**
     * Regional names join the language and the region with no separator, so "Arabic Algeria" with
     * a space, or "arabicalgeria" in lower case, matches nothing and is returned as is.
     */
    public const val ARABIC_ALGERIA: String = "ArabicAlgeria"

    public const val ARABIC_BAHRAIN: String = "ArabicBahrain"

    public const val ARABIC_EGYPT: String = "ArabicEgypt"

    public const val ARABIC_IRAQ: String = "ArabicIraq"

    public const val ARABIC_JORDAN: String = "ArabicJordan"

    public const val ARABIC_KUWAIT: String = "ArabicKuwait"

    public const val ARABIC_LEBANON: String = "ArabicLebanon"

    public const val ARABIC_LIBYA: String = "ArabicLibya"

    public const val ARABIC_MOROCCO: String = "ArabicMorocco"

    public const val ARABIC_OMAN: String = "ArabicOman"

    public const val ARABIC_QATAR: String = "ArabicQatar"

    public const val ARABIC_SAUDI_ARABIA: String = "ArabicSaudiArabia"

    public const val ARABIC_SYRIA: String = "ArabicSyria"

    public const val ARABIC_TUNISIA: String = "ArabicTunisia"

    public const val ARABIC_UAE: String = "ArabicUAE"

    public const val ARABIC_YEMEN: String = "ArabicYemen"

    public const val BASQUE: String = "Basque"

    public const val BELARUSIAN: String = "Belarusian"

    public const val BULGARIAN: String = "Bulgarian"

    public const val CATALAN: String = "Catalan"

    /**
     * Chinese has a plain name as well as the four regional names below, and each of the five maps
     * to a different code.
     */
    public const val CHINESE: String = "Chinese"

    public const val CHINESE_HONG_KONG: String = "ChineseHongKong"

    public const val CHINESE_PRC: String = "ChinesePRC"

    public const val CHINESE_SINGAPORE: String = "ChineseSingapore"

    public const val CHINESE_TAIWAN: String = "ChineseTaiwan"

    public const val CROATIAN: String = "Croatian"

    public const val CZECH: String = "Czech"

    public const val DANISH: String = "Danish"

    public const val DUTCH: String = "Dutch"

    public const val DUTCH_BELGIUM: String = "DutchBelgium"

    public const val ENGLISH: String = "English"

    public const val ENGLISH_AUSTRALIA: String = "EnglishAustralia"

    public const val ENGLISH_BELIZE: String = "EnglishBelize"

    public const val ENGLISH_CANADA: String = "EnglishCanada"

    public const val ENGLISH_IRELAND: String = "EnglishIreland"

    public const val ENGLISH_JAMAICA: String = "EnglishJamaica"

    public const val ENGLISH_NEW_ZEALAND: String = "EnglishNewZealand"

    public const val ENGLISH_SOUTH_AFRICA: String = "EnglishSouthAfrica"

    public const val ENGLISH_TRINIDAD: String = "EnglishTrinidad"

    public const val ENGLISH_UNITED_KINGDOM: String = "EnglishUnitedKingdom"

    /**
     * English has a plain entry, EnglishUnitedKingdom and EnglishUnitedStates alongside the other
     * regions. Callers that pass ENGLISH get en-en, not either of those two regional codes.
     */
    public const val ENGLISH_UNITED_STATES: String = "EnglishUnitedStates"

    public const val ESTONIAN: String = "Estonian"

    public const val FAEROESE: String = "Faeroese"

    public const val FARSI: String = "Farsi"

    public const val FINNISH: String = "Finnish"

    public const val FRENCH: String = "French"

    public const val FRENCH_BELGIUM: String = "FrenchBelgium"

    public const val FRENCH_CANADA: String = "FrenchCanada"

    public const val FRENCH_LUXEMBOURG: String = "FrenchLuxembourg"

    public const val FRENCH_SWITZERLAND: String = "FrenchSwitzerland"

    public const val GAELIC_SCOTLAND: String = "GaelicScotland"

    public const val GERMAN: String = "German"

    public const val GERMAN_AUSTRIA: String = "GermanAustria"

    public const val GERMAN_LIECHTENSTEIN: String = "GermanLiechtenstein"

    public const val GERMAN_LUXEMBOURG: String = "GermanLuxembourg"

    public const val GERMAN_SWITZERLAND: String = "GermanSwitzerland"

    public const val GREEK: String = "Greek"

    public const val HEBREW: String = "Hebrew"

    public const val HINDI: String = "Hindi"

    public const val HUNGARIAN: String = "Hungarian"

    public const val ICELANDIC: String = "Icelandic"

    public const val INDONESIAN: String = "Indonesian"

    public const val IRISH: String = "Irish"

    public const val ITALIAN: String = "Italian"

    public const val ITALIAN_SWITZERLAND: String = "ItalianSwitzerland"

    public const val JAPANESE: String = "Japanese"

    public const val KOREAN: String = "Korean"

    public const val KURDISH: String = "Kurdish"

    public const val LATVIAN: String = "Latvian"

    public const val LITHUANIAN: String = "Lithuanian"

    public const val MACEDONIAN_FYROM: String = "MacedonianFYROM"

    public const val MALAYALAM: String = "Malayalam"

    public const val MALAYSIAN: String = "Malaysian"

    public const val MALTESE: String = "Maltese"

    public const val NORWEGIAN: String = "Norwegian"

    /**
     * The escape puts the character å into the value, and matching is exact. "NorwegianBokmal"
     * spelled with a plain a is therefore not recognised and is returned unchanged.
     */
    public const val NORWEGIAN_BOKMAL: String = "NorwegianBokm\u00e5l"

    public const val NORWEGIAN_NYNORSK: String = "NorwegianNynorsk"

    public const val POLISH: String = "Polish"

    /**
     * Portuguese has only the two regional constants and no plain PORTUGUESE. A bare "Portuguese"
     * passed to getLanguageCodeByName matches no branch and comes back as the same string.
     */
    public const val PORTUGUESE_PORTUGAL: String = "PortuguesePortugal"

    public const val PORTUGUESE_BRAZIL: String = "PortugueseBrazil"

    public const val PUNJABI: String = "Punjabi"

    public const val RHAETO_ROMANIC: String = "RhaetoRomanic"

    public const val ROMANIAN: String = "Romanian"

    public const val ROMANIAN_REPUBLIC_OF_MOLDOVA: String = "RomanianRepublicOfMoldova"

    public const val RUSSIAN: String = "Russian"

    public const val RUSSIAN_REPUBLIC_OF_MOLDOVA: String = "RussianRepublicOfMoldova"

    public const val SERBIAN: String = "Serbian"

    public const val SLOVAK: String = "Slovak"

    public const val SLOVENIAN: String = "Slovenian"

    public const val SORBIAN: String = "Sorbian"

    public const val SPANISH: String = "Spanish"

    public const val SPANISH_ARGENTINA: String = "SpanishArgentina"

    public const val SPANISH_BOLIVIA: String = "SpanishBolivia"

    public const val SPANISH_CHILE: String = "SpanishChile"

    public const val SPANISH_COLOMBIA: String = "SpanishColombia"

    public const val SPANISH_COSTA_RICA: String = "SpanishCostaRica"

    public const val SPANISH_DOMINICAN_REPUBLIC: String = "SpanishDominicanRepublic"

    public const val SPANISH_ECUADOR: String = "SpanishEcuador"

    public const val SPANISH_EL_SALVADOR: String = "SpanishElSalvador"

    public const val SPANISH_GUATEMALA: String = "SpanishGuatemala"

    public const val SPANISH_HONDURAS: String = "SpanishHonduras"

    public const val SPANISH_MEXICO: String = "SpanishMexico"

    public const val SPANISH_NICARAGUA: String = "SpanishNicaragua"

    public const val SPANISH_PANAMA: String = "SpanishPanama"

    public const val SPANISH_PARAGUAY: String = "SpanishParaguay"

    public const val SPANISH_PERU: String = "SpanishPeru"

    public const val SPANISH_PUERTO_RICO: String = "SpanishPuertoRico"

    public const val SPANISH_URUGUAY: String = "SpanishUruguay"

    public const val SPANISH_VENEZUELA: String = "SpanishVenezuela"

    public const val SWEDISH: String = "Swedish"

    public const val SWEDISH_FINLAND: String = "SwedishFinland"

    public const val THAI: String = "Thai"

    public const val TSONGA: String = "Tsonga"

    public const val TSWANA: String = "Tswana"

    public const val TURKISH: String = "Turkish"

    public const val UKRAINIAN: String = "Ukrainian"

    public const val URDU: String = "Urdu"

    public const val VENDA: String = "Venda"

    public const val VIETNAMESE: String = "Vietnamese"

    public const val WELSH: String = "Welsh"

    public const val XHOSA: String = "Xhosa"

    public const val YIDDISH: String = "Yiddish"

    public const val ZULU: String = "Zulu"

    /**
     * The when compares the subject to each constant with string equality, which is
     * case-sensitive, and stops at the first match. For example, "GermanAustria" reaches the
     * GERMAN_AUSTRIA branch and yields "de-at", while "german" matches nothing and yields
     * "german". No returned code equals any constant name, because the codes are lowercase with a
     * hyphen. Calling the function on its own result therefore returns that result unchanged:
     * "en-us" gives "en-us".
     */
    public fun getLanguageCodeByName(value: String): String = when (value) {
        // Branch order only matters if two constants share a value. Since all values differ,
        // branches can be reordered without changing any result.
        AFRIKAANS -> "af-af"
        ALBANIAN -> "sq-sq"
        ARABIC -> "ar-ar"
        ARABIC_ALGERIA -> "ar-dz"
        ARABIC_BAHRAIN -> "ar-bh"
        ARABIC_EGYPT -> "ar-eg"
        ARABIC_IRAQ -> "ar-iq"
        ARABIC_JORDAN -> "ar-jo"
        ARABIC_KUWAIT -> "ar-kw"
        ARABIC_LEBANON -> "ar-lb"
        ARABIC_LIBYA -> "ar-ly"
        ARABIC_MOROCCO -> "ar-ma"
        ARABIC_OMAN -> "ar-om"
        ARABIC_QATAR -> "ar-qa"
        ARABIC_SAUDI_ARABIA -> "ar-sa"
        ARABIC_SYRIA -> "ar-sy"
        ARABIC_TUNISIA -> "ar-tn"
        ARABIC_UAE -> "ar-ae"
        ARABIC_YEMEN -> "ar-ye"
        BASQUE -> "eu-eu"
        BELARUSIAN -> "be-be"
        BULGARIAN -> "bg-bg"
        CATALAN -> "ca-ca"
        CHINESE -> "zh-zh"
        // The region half comes from the region, not from the language name, so ChinesePRC maps to
        // zh-cn and ChineseTaiwan to zh-tw.
        CHINESE_HONG_KONG -> "zh-hk"
        CHINESE_PRC -> "zh-cn"
        CHINESE_SINGAPORE -> "zh-sg"
        CHINESE_TAIWAN -> "zh-tw"
        CROATIAN -> "hr-hr"
        CZECH -> "cs-cs"
        DANISH -> "da-da"
        DUTCH -> "nl-nl"
        DUTCH_BELGIUM -> "nl-be"
        // The plain English entry repeats its language half. Input of "English" therefore yields
        // en-en, which differs from every regional English code below it.
        ENGLISH -> "en-en"
        ENGLISH_AUSTRALIA -> "en-au"
        ENGLISH_BELIZE -> "en-bz"
        ENGLISH_CANADA -> "en-ca"
        ENGLISH_IRELAND -> "en-ie"
        ENGLISH_JAMAICA -> "en-jm"
        ENGLISH_NEW_ZEALAND -> "en-nz"
        ENGLISH_SOUTH_AFRICA -> "en-za"
        ENGLISH_TRINIDAD -> "en-tt"
        ENGLISH_UNITED_KINGDOM -> "en-gb"
        ENGLISH_UNITED_STATES -> "en-us"
        ESTONIAN -> "et-et"
        FAEROESE -> "fo-fo"
        FARSI -> "fa-fa"
        FINNISH -> "fi-fi"
        FRENCH -> "fr-fr"
        FRENCH_BELGIUM -> "fr-be"
        FRENCH_CANADA -> "fr-ca"
        FRENCH_LUXEMBOURG -> "fr-lu"
        FRENCH_SWITZERLAND -> "fr-ch"
        GAELIC_SCOTLAND -> "gd-gd"
        GERMAN -> "de-de"
        GERMAN_AUSTRIA -> "de-at"
        GERMAN_LIECHTENSTEIN -> "de-li"
        GERMAN_LUXEMBOURG -> "de-lu"
        GERMAN_SWITZERLAND -> "de-ch"
        GREEK -> "el-el"
        HEBREW -> "he-he"
        HINDI -> "hi-hi"
        HUNGARIAN -> "hu-hu"
        ICELANDIC -> "is-is"
        INDONESIAN -> "id-id"
        IRISH -> "ga-ga"
        ITALIAN -> "it-it"
        ITALIAN_SWITZERLAND -> "it-ch"
        JAPANESE -> "ja-ja"
        KOREAN -> "ko-ko"
        KURDISH -> "ku-ku"
        LATVIAN -> "lv-lv"
        LITHUANIAN -> "lt-lt"
        MACEDONIAN_FYROM -> "mk-mk"
        MALAYALAM -> "ml-ml"
        MALAYSIAN -> "ms-ms"
        MALTESE -> "mt-mt"
        NORWEGIAN -> "no-no"
        // The two Norwegian written forms get their own language halves, nb and nn, instead of the
        // "no" used for plain Norwegian. Each still repeats that half on both sides.
        NORWEGIAN_BOKMAL -> "nb-nb"
        NORWEGIAN_NYNORSK -> "nn-nn"
        POLISH -> "pl-pl"
        PORTUGUESE_PORTUGAL -> "pt-pt"
        PORTUGUESE_BRAZIL -> "pt-br"
        PUNJABI -> "pa-pa"
        RHAETO_ROMANIC -> "rm-rm"
        ROMANIAN -> "ro-ro"
        // Romanian and Russian share the region half md for the Republic of Moldova, so the
        // language half alone tells the two codes apart.
        ROMANIAN_REPUBLIC_OF_MOLDOVA -> "ro-md"
        RUSSIAN -> "ru-ru"
        RUSSIAN_REPUBLIC_OF_MOLDOVA -> "ru-md"
        SERBIAN -> "sr-sr"
        SLOVAK -> "sk-sk"
        SLOVENIAN -> "sl-sl"
        SORBIAN -> "sb-sb"
        SPANISH -> "es-es"
        SPANISH_ARGENTINA -> "es-ar"
        SPANISH_BOLIVIA -> "es-bo"
        SPANISH_CHILE -> "es-cl"
        SPANISH_COLOMBIA -> "es-co"
        SPANISH_COSTA_RICA -> "es-cr"
        SPANISH_DOMINICAN_REPUBLIC -> "es-do"
        SPANISH_ECUADOR -> "es-ec"
        SPANISH_EL_SALVADOR -> "es-sv"
        SPANISH_GUATEMALA -> "es-gt"
        SPANISH_HONDURAS -> "es-hn"
        SPANISH_MEXICO -> "es-mx"
        SPANISH_NICARAGUA -> "es-ni"
        SPANISH_PANAMA -> "es-pa"
        SPANISH_PARAGUAY -> "es-py"
        SPANISH_PERU -> "es-pe"
        SPANISH_PUERTO_RICO -> "es-pr"
        SPANISH_URUGUAY -> "es-uy"
        SPANISH_VENEZUELA -> "es-ve"
        SWEDISH -> "sv-sv"
        // SwedishFinland keeps the Swedish language half and takes the Finnish region, giving
        // sv-fi. Finnish itself maps to fi-fi.
        SWEDISH_FINLAND -> "sv-fi"
        THAI -> "th-th"
        TSONGA -> "ts-ts"
        TSWANA -> "tn-tn"
        TURKISH -> "tr-tr"
        UKRAINIAN -> "uk-uk"
        URDU -> "ur-ur"
        VENDA -> "ve-ve"
        VIETNAMESE -> "vi-vi"
        WELSH -> "cy-cy"
        XHOSA -> "xh-xh"
        YIDDISH -> "ji-ji"
        // This is the last named branch. Any other string, including a code that was already
        // converted, falls through to the else branch and is returned exactly as passed in.
        ZULU -> "zu-zu"
        else -> value
    }
}
