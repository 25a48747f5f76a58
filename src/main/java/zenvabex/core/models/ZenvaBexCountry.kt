/*
 * Maps a country's camel-case name string to its two-letter ISO 3166-1 alpha-2 code, and exposes
 * those same name strings as constants. Callers either pass a constant such as GERMANY or a string
 * that matches a key exactly, and get back the code, here "DE". The lookup is one exact,
 * case-sensitive string match with no partial or fuzzy matching. An unknown input comes back
 * unchanged. The constants and the match keys are separate literals, so the two lists must be
 * edited together to stay in step.
 */
package zenvabex.core.models

/**
 * Singleton with no mutable state, so the result of getCountryCodeByName depends only on its
 * argument and calls need no ordering or setup.
 */
object ZenvaBexCountry {
    /**
     * Returns the code for a known name and otherwise the input itself, so a miss is not signalled
     * by null or an exception. "Atlantis" returns "Atlantis", and "" returns "". A caller that
     * needs to detect misses must compare against the known codes or names itself. The parameter
     * is non-nullable, so Kotlin callers cannot pass null.
     */
    fun getCountryCodeByName(value: String): String {
        // Each matching branch returns from the function directly with its code, while the else
        // branch yields value as the result of the when, which the outer return then hands back.
        // Conditions are whole-string equality, so branch order does not matter even where one key
        // is a prefix of another, as with "Congo" and "CongoDemocraticRepublic". Case and spacing
        // must match exactly: "germany" and "United Kingdom" both fall through to else unchanged.
        return when (value) {
            "Afghanistan" -> return "AF"
            "AlandIslands" -> return "AX"
            "Albania" -> return "AL"
            "Algeria" -> return "DZ"
            "AmericanSamoa" -> return "AS"
            "Andorra" -> return "AD"
            "Angola" -> return "AO"
            "Anguilla" -> return "AI"
            "Antarctica" -> return "AQ"
            "AntiguaAndBarbuda" -> return "AG"
            "Argentina" -> return "AR"
            "Armenia" -> return "AM"
            "Aruba" -> return "AW"
            "Australia" -> return "AU"
            "Austria" -> return "AT"
            "Azerbaijan" -> return "AZ"
            "Bahamas" -> return "BS"
            "Bahrain" -> return "BH"
            "Bangladesh" -> return "BD"
            "Barbados" -> return "BB"
            "Belarus" -> return "BY"
            "Belgium" -> return "BE"
            "Belize" -> return "BZ"
            "Benin" -> return "BJ"
            "Bermuda" -> return "BM"
            "Bhutan" -> return "BT"
            "Bolivia" -> return "BO"
            "BonaireSintEustatiusAndSaba" -> return "BQ"
            "BosniaAndHerzegovina" -> return "BA"
            "Botswana" -> return "BW"
            "BouvetIsland" -> return "BV"
            "Brazil" -> return "BR"
            "BritishIndianOceanTerritory" -> return "IO"
            "BruneiDarussalam" -> return "BN"
            "Bulgaria" -> return "BG"
            "BurkinaFaso" -> return "BF"
            "Burundi" -> return "BI"
            "CaboVerde" -> return "CV"
            "Cambodia" -> return "KH"
            "Cameroon" -> return "CM"
            "Canada" -> return "CA"
            "CaymanIslands" -> return "KY"
            "CentralAfricanRepublic" -> return "CF"
            "Chad" -> return "TD"
            "Chile" -> return "CL"
            "China" -> return "CN"
            "ChristmasIsland" -> return "CX"
            "CocosIslands" -> return "CC"
            "Colombia" -> return "CO"
            "Comoros" -> return "KM"
            "CongoDemocraticRepublic" -> return "CD"
            "Congo" -> return "CG"
            "CookIslands" -> return "CK"
            "CostaRica" -> return "CR"
            "Croatia" -> return "HR"
            "Cuba" -> return "CU"
            "Curacao" -> return "CW"
            "Cyprus" -> return "CY"
            "Czechia" -> return "CZ"
            "CotedIvoire" -> return "CI"
            "Denmark" -> return "DK"
            "Djibouti" -> return "DJ"
            "Dominica" -> return "DM"
            "DominicanRepublic" -> return "DO"
            "Ecuador" -> return "EC"
            "Egypt" -> return "EG"
            "ElSalvador" -> return "SV"
            "EquatorialGuinea" -> return "GQ"
            "Eritrea" -> return "ER"
            "Estonia" -> return "EE"
            "Eswatini" -> return "SZ"
            "Ethiopia" -> return "ET"
            "FalklandIslands" -> return "FK"
            "FaroeIslands" -> return "FO"
            "Fiji" -> return "FJ"
            "Finland" -> return "FI"
            "France" -> return "FR"
            "FrenchGuiana" -> return "GF"
            "FrenchPolynesia" -> return "PF"
            "FrenchSouthernTerritories" -> return "TF"
            "Gabon" -> return "GA"
            "Gambia" -> return "GM"
            "Georgia" -> return "GE"
            "Germany" -> return "DE"
            "Ghana" -> return "GH"
            "Gibraltar" -> return "GI"
            "Greece" -> return "GR"
            "Greenland" -> return "GL"
            "Grenada" -> return "GD"
            "Guadeloupe" -> return "GP"
            "Guam" -> return "GU"
            "Guatemala" -> return "GT"
            "Guernsey" -> return "GG"
            "Guinea" -> return "GN"
            "GuineaBissau" -> return "GW"
            "Guyana" -> return "GY"
            "Haiti" -> return "HT"
            "HeardIslandAndMcDonaldIslands" -> return "HM"
            "HolySee" -> return "VA"
            "Honduras" -> return "HN"
            "HongKong" -> return "HK"
            "Hungary" -> return "HU"
            "Iceland" -> return "IS"
            "India" -> return "IN"
            "Indonesia" -> return "ID"
            "Iran" -> return "IR"
            "Iraq" -> return "IQ"
            "Ireland" -> return "IE"
            "IsleOfMan" -> return "IM"
            "Israel" -> return "IL"
            "Italy" -> return "IT"
            "Jamaica" -> return "JM"
            "Japan" -> return "JP"
            "Jersey" -> return "JE"
            "Jordan" -> return "JO"
            "Kazakhstan" -> return "KZ"
            "Kenya" -> return "KE"
            "Kiribati" -> return "KI"
            "KoreaDemocraticPeoplesRepublicOf" -> return "KP"
            "KoreaRepublicOf" -> return "KR"
            "Kuwait" -> return "KW"
            "Kyrgyzstan" -> return "KG"
            "Lao" -> return "LA"
            "Latvia" -> return "LV"
            "Lebanon" -> return "LB"
            "Lesotho" -> return "LS"
            "Liberia" -> return "LR"
            "Libya" -> return "LY"
            "Liechtenstein" -> return "LI"
            "Lithuania" -> return "LT"
            "Luxembourg" -> return "LU"
            "Macao" -> return "MO"
            "Madagascar" -> return "MG"
            "Malawi" -> return "MW"
            "Malaysia" -> return "MY"
            "Maldives" -> return "MV"
            "Mali" -> return "ML"
            "Malta" -> return "MT"
            "MarshallIslands" -> return "MH"
            "Martinique" -> return "MQ"
            "Mauritania" -> return "MR"
            "Mauritius" -> return "MU"
            "Mayotte" -> return "YT"
            "Mexico" -> return "MX"
            "Micronesia" -> return "FM"
            "Moldova" -> return "MD"
            "Monaco" -> return "MC"
            "Mongolia" -> return "MN"
            "Montenegro" -> return "ME"
            "Montserrat" -> return "MS"
            "Morocco" -> return "MA"
            "Mozambique" -> return "MZ"
            "Myanmar" -> return "MM"
            "Namibia" -> return "NA"
            "Nauru" -> return "NR"
            "Nepal" -> return "NP"
            "Netherlands" -> return "NL"
            "NewCaledonia" -> return "NC"
            "NewZealand" -> return "NZ"
            "Nicaragua" -> return "NI"
            "Niger" -> return "NE"
            "Nigeria" -> return "NG"
            "Niue" -> return "NU"
            "NorfolkIsland" -> return "NF"
            "NorthernMarianaIslands" -> return "MP"
            "Norway" -> return "NO"
            "Oman" -> return "OM"
            "Pakistan" -> return "PK"
            "Palau" -> return "PW"
            "Palestine" -> return "PS"
            "Panama" -> return "PA"
            "PapuaNewGuinea" -> return "PG"
            "Paraguay" -> return "PY"
            "Peru" -> return "PE"
            "Philippines" -> return "PH"
            "Pitcairn" -> return "PN"
            "Poland" -> return "PL"
            "Portugal" -> return "PT"
            "PuertoRico" -> return "PR"
            "Qatar" -> return "QA"
            "RepublicOfNorthMacedonia" -> return "MK"
            "Romania" -> return "RO"
            "RussianFederation" -> return "RU"
            "Rwanda" -> return "RW"
            "Réunion" -> return "RE"
            "SaintBarthélemy" -> return "BL"
            "SaintHelenaAscensionAndTristanDaCunha" -> return "SH"
            "SaintKittsAndNevis" -> return "KN"
            "SaintLucia" -> return "LC"
            "SaintMartin" -> return "MF"
            "SaintPierreAndMiquelon" -> return "PM"
            "SaintVincentAndTheGrenadines" -> return "VC"
            "Samoa" -> return "WS"
            "SanMarino" -> return "SM"
            "SaoTomeAndPrincipe" -> return "ST"
            "SaudiArabia" -> return "SA"
            "Senegal" -> return "SN"
            "Serbia" -> return "RS"
            "Seychelles" -> return "SC"
            "SierraLeone" -> return "SL"
            "Singapore" -> return "SG"
            "SintMaarten" -> return "SX"
            "Slovakia" -> return "SK"
            "Slovenia" -> return "SI"
            "SolomonIslands" -> return "SB"
            "Somalia" -> return "SO"
            "SouthAfrica" -> return "ZA"
            "SouthGeorgiaAndTheSouthSandwichIslands" -> return "GS"
            "SouthSudan" -> return "SS"
            "Spain" -> return "ES"
            "SriLanka" -> return "LK"
            "Sudan" -> return "SD"
            "Suriname" -> return "SR"
            "SvalbardAndJanMayen" -> return "SJ"
            "Sweden" -> return "SE"
            "Switzerland" -> return "CH"
            "SyrianArabRepublic" -> return "SY"
            "Taiwan" -> return "TW"
            "Tajikistan" -> return "TJ"
            "Tanzania" -> return "TZ"
            "Thailand" -> return "TH"
            "TimorLeste" -> return "TL"
            "Togo" -> return "TG"
            "Tokelau" -> return "TK"
            "Tonga" -> return "TO"
            "TrinidadAndTobago" -> return "TT"
            "Tunisia" -> return "TN"
            "Turkey" -> return "TR"
            "Turkmenistan" -> return "TM"
            "TurksAndCaicosIslands" -> return "TC"
            "Tuvalu" -> return "TV"
            "Uganda" -> return "UG"
            "Ukraine" -> return "UA"
            "UnitedArabEmirates" -> return "AE"
            "UnitedKingdom" -> return "GB"
            "UnitedStatesMinorOutlyingIslands" -> return "UM"
            "UnitedStatesOfAmerica" -> return "US"
            "Uruguay" -> return "UY"
            "Uzbekistan" -> return "UZ"
            "Vanuatu" -> return "VU"
            "Venezuela" -> return "VE"
            "VietNam" -> return "VN"
            "VirginIslands" -> return "VG"
            "VirginIslandsUS" -> return "VI"
            "WallisAndFutuna" -> return "WF"
            "WesternSahara" -> return "EH"
            "Yemen" -> return "YE"
            "Zambia" -> return "ZM"
            "Zimbabwe" -> return "ZW"

            else -> value
        }
    }

    /**
     * Each constant's value is the exact key used in getCountryCodeByName, so passing the constant
     * always hits its branch as long as both literals stay identical. As const val, these are
     * inlined into calling code at compile time, so changing a value here needs callers to be
     * recompiled. Renaming a value without also renaming the when key turns that country into a
     * pass-through miss.
     */
    const val AFGHANISTAN = "Afghanistan"
    const val ALAND_ISLANDS = "AlandIslands"
    const val ALBANIA = "Albania"
    const val ALGERIA = "Algeria"
    const val AMERICAN_SAMOA = "AmericanSamoa"
    const val ANDORRA = "Andorra"
    const val ANGOLA = "Angola"
    const val ANGUILLA = "Anguilla"
    const val ANTARCTICA = "Antarctica"
    /**
     * Constant names are the value split at capitals into upper snake case. "AntiguaAndBarbuda"
     * maps to "AG" through its branch.
     */
    const val ANTIGUA_AND_BARBUDA = "AntiguaAndBarbuda"
    const val ARGENTINA = "Argentina"
    const val ARMENIA = "Armenia"
    const val ARUBA = "Aruba"
    const val AUSTRALIA = "Australia"
    const val AUSTRIA = "Austria"
    const val AZERBAIJAN = "Azerbaijan"
    const val BAHAMAS = "Bahamas"
    const val BAHRAIN = "Bahrain"
    const val BANGLADESH = "Bangladesh"
    const val BARBADOS = "Barbados"
    const val BELARUS = "Belarus"
    const val BELGIUM = "Belgium"
    const val BELIZE = "Belize"
    const val BENIN = "Benin"
    const val BERMUDA = "Bermuda"
    const val BHUTAN = "Bhutan"
    const val BOLIVIA = "Bolivia"
    /**
     * "BonaireSintEustatiusAndSaba" resolves to "BQ", a code not formed from the name's initials.
     */
    const val BONAIRE_SINT_EUSTATIUS_AND_SABA = "BonaireSintEustatiusAndSaba"
    const val BOSNIA_AND_HERZEGOVINA = "BosniaAndHerzegovina"
    const val BOTSWANA = "Botswana"
    const val BOUVET_ISLAND = "BouvetIsland"
    const val BRAZIL = "Brazil"
    /**
     * "BritishIndianOceanTerritory" maps to "IO". The code letters are not taken from the start of
     * the name, so they cannot be derived from it.
     */
    const val BRITISH_INDIAN_OCEAN_TERRITORY = "BritishIndianOceanTerritory"
    const val BRUNEI_DARUSSALAM = "BruneiDarussalam"
    const val BULGARIA = "Bulgaria"
    const val BURKINA_FASO = "BurkinaFaso"
    const val BURUNDI = "Burundi"
    /**
     * "CaboVerde" maps to "CV". The next constant, "Cambodia", maps to "KH", showing that codes do
     * not always begin with the name's first letter.
     */
    const val CABO_VERDE = "CaboVerde"
    const val CAMBODIA = "Cambodia"
    const val CAMEROON = "Cameroon"
    const val CANADA = "Canada"
    const val CAYMAN_ISLANDS = "CaymanIslands"
    const val CENTRAL_AFRICAN_REPUBLIC = "CentralAfricanRepublic"
    const val CHAD = "Chad"
    const val CHILE = "Chile"
    const val CHINA = "China"
    const val CHRISTMAS_ISLAND = "ChristmasIsland"
    const val COCOS_ISLANDS = "CocosIslands"
    const val COLOMBIA = "Colombia"
    const val COMOROS = "Comoros"
    /**
     * "CongoDemocraticRepublic" returns "CD" while "Congo" below returns "CG". Exact matching
     * keeps the two apart despite the shared prefix.
     */
    const val CONGO_DEMOCRATIC_REPUBLIC = "CongoDemocraticRepublic"
    const val CONGO = "Congo"
    const val COOK_ISLANDS = "CookIslands"
    const val COSTA_RICA = "CostaRica"
    const val CROATIA = "Croatia"
    const val CUBA = "Cuba"
    const val CURACAO = "Curacao"
    const val CYPRUS = "Cyprus"
    const val CZECHIA = "Czechia"
    /**
     * Placed after CZECHIA rather than in alphabetical order. Order here and in the when has no
     * effect on lookup. "CotedIvoire" maps to "CI".
     */
    const val COTED_IVOIRE = "CotedIvoire"
    const val DENMARK = "Denmark"
    const val DJIBOUTI = "Djibouti"
    /**
     * "Dominica" returns "DM", while "DominicanRepublic" on the next line returns "DO". Each needs
     * its full string to match.
     */
    const val DOMINICA = "Dominica"
    const val DOMINICAN_REPUBLIC = "DominicanRepublic"
    const val ECUADOR = "Ecuador"
    const val EGYPT = "Egypt"
    const val EL_SALVADOR = "ElSalvador"
    const val EQUATORIAL_GUINEA = "EquatorialGuinea"
    const val ERITREA = "Eritrea"
    const val ESTONIA = "Estonia"
    const val ESWATINI = "Eswatini"
    const val ETHIOPIA = "Ethiopia"
    const val FALKLAND_ISLANDS = "FalklandIslands"
    const val FAROE_ISLANDS = "FaroeIslands"
    const val FIJI = "Fiji"
    const val FINLAND = "Finland"
    const val FRANCE = "France"
    const val FRENCH_GUIANA = "FrenchGuiana"
    const val FRENCH_POLYNESIA = "FrenchPolynesia"
    const val FRENCH_SOUTHERN_TERRITORIES = "FrenchSouthernTerritories"
    const val GABON = "Gabon"
    const val GAMBIA = "Gambia"
    const val GEORGIA = "Georgia"
    /**
     * "Germany" returns "DE", a code that shares no first letter with the English name.
     */
    const val GERMANY = "Germany"
    const val GHANA = "Ghana"
    const val GIBRALTAR = "Gibraltar"
    const val GREECE = "Greece"
    const val GREENLAND = "Greenland"
    const val GRENADA = "Grenada"
    const val GUADELOUPE = "Guadeloupe"
    const val GUAM = "Guam"
    const val GUATEMALA = "Guatemala"
    const val GUERNSEY = "Guernsey"
    /**
     * "Guinea" returns "GN" and "GuineaBissau" returns "GW". "EquatorialGuinea" and
     * "PapuaNewGuinea" are further distinct keys, never partial matches.
     */
    const val GUINEA = "Guinea"
    const val GUINEA_BISSAU = "GuineaBissau"
    const val GUYANA = "Guyana"
    const val HAITI = "Haiti"
    /**
     * The name splits "Mc" into MC_DONALD, but the value keeps "McDonald" as one word, and
     * "HeardIslandAndMcDonaldIslands" maps to "HM".
     */
    const val HEARD_ISLAND_AND_MC_DONALD_ISLANDS = "HeardIslandAndMcDonaldIslands"
    /**
     * "HolySee" maps to "VA". Nothing in the name predicts these letters.
     */
    const val HOLY_SEE = "HolySee"
    const val HONDURAS = "Honduras"
    const val HONG_KONG = "HongKong"
    const val HUNGARY = "Hungary"
    const val ICELAND = "Iceland"

    /**
     * ICELAND and INDIA sit on either side of a blank line. Both have branches, mapping to "IS"
     * and "IN".
     */
    const val INDIA = "India"
    const val INDONESIA = "Indonesia"
    const val IRAN = "Iran"
    const val IRAQ = "Iraq"
    const val IRELAND = "Ireland"
    const val ISLE_OF_MAN = "IsleOfMan"
    const val ISRAEL = "Israel"
    const val ITALY = "Italy"
    const val JAMAICA = "Jamaica"
    const val JAPAN = "Japan"
    const val JERSEY = "Jersey"
    const val JORDAN = "Jordan"
    const val KAZAKHSTAN = "Kazakhstan"
    const val KENYA = "Kenya"
    const val KIRIBATI = "Kiribati"
    /**
     * The two Korea entries differ only after the shared "Korea" prefix.
     * "KoreaDemocraticPeoplesRepublicOf" returns "KP" and "KoreaRepublicOf" returns "KR".
     */
    const val KOREA_DEMOCRATIC_PEOPLES_REPUBLIC_OF = "KoreaDemocraticPeoplesRepublicOf"
    const val KOREA_REPUBLIC_OF = "KoreaRepublicOf"
    const val KUWAIT = "Kuwait"
    const val KYRGYZSTAN = "Kyrgyzstan"
    /**
     * The value is the short form "Lao", and that exact string is the key returning "LA". Any
     * longer spelling passes through unchanged.
     */
    const val LAO = "Lao"
    const val LATVIA = "Latvia"
    const val LEBANON = "Lebanon"
    const val LESOTHO = "Lesotho"
    const val LIBERIA = "Liberia"
    const val LIBYA = "Libya"
    const val LIECHTENSTEIN = "Liechtenstein"
    const val LITHUANIA = "Lithuania"
    const val LUXEMBOURG = "Luxembourg"
    const val MACAO = "Macao"
    const val MADAGASCAR = "Madagascar"
    const val MALAWI = "Malawi"
    const val MALAYSIA = "Malaysia"
    const val MALDIVES = "Maldives"
    const val MALI = "Mali"
    const val MALTA = "Malta"
    const val MARSHALL_ISLANDS = "MarshallIslands"
    const val MARTINIQUE = "Martinique"
    const val MAURITANIA = "Mauritania"
    const val MAURITIUS = "Mauritius"
    const val MAYOTTE = "Mayotte"
    const val MEXICO = "Mexico"
    const val MICRONESIA = "Micronesia"
    const val MOLDOVA = "Moldova"
    const val MONACO = "Monaco"
    const val MONGOLIA = "Mongolia"
    const val MONTENEGRO = "Montenegro"
    const val MONTSERRAT = "Montserrat"
    const val MOROCCO = "Morocco"
    const val MOZAMBIQUE = "Mozambique"
    const val MYANMAR = "Myanmar"
    const val NAMIBIA = "Namibia"
    const val NAURU = "Nauru"
    const val NEPAL = "Nepal"
    const val NETHERLANDS = "Netherlands"
    const val NEW_CALEDONIA = "NewCaledonia"
    const val NEW_ZEALAND = "NewZealand"
    const val NICARAGUA = "Nicaragua"
    /**
     * "Niger" returns "NE" and "Nigeria" on the next line returns "NG". "Niger" is a prefix of
     * "Nigeria", so this is another pair that only whole-string equality separates.
     */
    const val NIGER = "Niger"
    const val NIGERIA = "Nigeria"
    const val NIUE = "Niue"
    const val NORFOLK_ISLAND = "NorfolkIsland"
    const val NORTHERN_MARIANA_ISLANDS = "NorthernMarianaIslands"
    const val NORWAY = "Norway"
    const val OMAN = "Oman"
    const val PAKISTAN = "Pakistan"
    const val PALAU = "Palau"
    const val PALESTINE = "Palestine"
    const val PANAMA = "Panama"
    const val PAPUA_NEW_GUINEA = "PapuaNewGuinea"
    const val PARAGUAY = "Paraguay"
    const val PERU = "Peru"
    const val PHILIPPINES = "Philippines"
    const val PITCAIRN = "Pitcairn"
    const val POLAND = "Poland"
    const val PORTUGAL = "Portugal"
    const val PUERTO_RICO = "PuertoRico"
    const val QATAR = "Qatar"
    /**
     * "RepublicOfNorthMacedonia" returns "MK". A shorter spelling such as "NorthMacedonia" has no
     * branch and is returned as given.
     */
    const val REPUBLIC_OF_NORTH_MACEDONIA = "RepublicOfNorthMacedonia"
    const val ROMANIA = "Romania"
    const val RUSSIAN_FEDERATION = "RussianFederation"
    const val RWANDA = "Rwanda"
    /**
     * The constant name is plain ASCII but the value contains an accented é. Passing REUNION
     * matches and yields "RE", while a typed "Reunion" without the accent, or the same letters
     * built from a different character sequence, does not match and comes back unchanged.
     */
    const val REUNION = "Réunion"
    /**
     * Like REUNION, the value keeps the accent in "SaintBarthélemy", which maps to "BL". An
     * unaccented input misses the branch.
     */
    const val SAINT_BARTHELEMY = "SaintBarthélemy"
    const val SAINT_HELENA_ASCENSION_AND_TRISTAN_DA_CUNHA = "SaintHelenaAscensionAndTristanDaCunha"
    const val SAINT_KITTS_AND_NEVIS = "SaintKittsAndNevis"
    const val SAINT_LUCIA = "SaintLucia"
    const val SAINT_MARTIN = "SaintMartin"
    const val SAINT_PIERRE_AND_MIQUELON = "SaintPierreAndMiquelon"
    const val SAINT_VINCENT_AND_THE_GRENADINES = "SaintVincentAndTheGrenadines"
    const val SAMOA = "Samoa"
    const val SAN_MARINO = "SanMarino"
    const val SAO_TOME_AND_PRINCIPE = "SaoTomeAndPrincipe"
    const val SAUDI_ARABIA = "SaudiArabia"
    const val SENEGAL = "Senegal"
    const val SERBIA = "Serbia"
    const val SEYCHELLES = "Seychelles"
    const val SIERRA_LEONE = "SierraLeone"
    const val SINGAPORE = "Singapore"
    const val SINT_MAARTEN = "SintMaarten"
    const val SLOVAKIA = "Slovakia"
    const val SLOVENIA = "Slovenia"
    const val SOLOMON_ISLANDS = "SolomonIslands"
    const val SOMALIA = "Somalia"
    /**
     * "SouthAfrica" returns "ZA". The code is unrelated to the English initials.
     */
    const val SOUTH_AFRICA = "SouthAfrica"
    const val SOUTH_GEORGIA_AND_THE_SOUTH_SANDWICH_ISLANDS = "SouthGeorgiaAndTheSouthSandwichIslands"
    const val SOUTH_SUDAN = "SouthSudan"
    /**
     * "Spain" returns "ES".
     */
    const val SPAIN = "Spain"
    const val SRI_LANKA = "SriLanka"
    const val SUDAN = "Sudan"
    const val SURINAME = "Suriname"
    const val SVALBARD_AND_JAN_MAYEN = "SvalbardAndJanMayen"
    const val SWEDEN = "Sweden"
    /**
     * "Switzerland" returns "CH". The blank line after it does not break the sequence, and
     * "SyrianArabRepublic" below still has its own branch.
     */
    const val SWITZERLAND = "Switzerland"

    /**
     * "SyrianArabRepublic" maps to "SY". A caller passing just "Syria" gets "Syria" back.
     */
    const val SYRIAN_ARAB_REPUBLIC = "SyrianArabRepublic"
    const val TAIWAN = "Taiwan"
    const val TAJIKISTAN = "Tajikistan"
    const val TANZANIA = "Tanzania"
    const val THAILAND = "Thailand"
    const val TIMOR_LESTE = "TimorLeste"
    const val TOGO = "Togo"
    const val TOKELAU = "Tokelau"
    const val TONGA = "Tonga"
    const val TRINIDAD_AND_TOBAGO = "TrinidadAndTobago"
    const val TUNISIA = "Tunisia"
    const val TURKEY = "Turkey"
    const val TURKMENISTAN = "Turkmenistan"
    const val TURKS_AND_CAICOS_ISLANDS = "TurksAndCaicosIslands"
    const val TUVALU = "Tuvalu"
    const val UGANDA = "Uganda"
    const val UKRAINE = "Ukraine"
    const val UNITED_ARAB_EMIRATES = "UnitedArabEmirates"
    /**
     * "UnitedKingdom" returns "GB", not "UK". Code that compares results against "UK" will not see
     * a match.
     */
    const val UNITED_KINGDOM = "UnitedKingdom"
    const val UNITED_STATES_MINOR_OUTLYING_ISLANDS = "UnitedStatesMinorOutlyingIslands"
    /**
     * "UnitedStatesOfAmerica" returns "US". Passing an already-converted code such as "US" is not
     * a key, so it falls to else and returns "US" unchanged. Calling the lookup twice on its own
     * output therefore leaves codes as they are.
     */
    const val UNITED_STATES_OF_AMERICA = "UnitedStatesOfAmerica"
    const val URUGUAY = "Uruguay"
    const val UZBEKISTAN = "Uzbekistan"
    const val VANUATU = "Vanuatu"
    const val VENEZUELA = "Venezuela"
    const val VIET_NAM = "VietNam"
    /**
     * "VirginIslands" returns "VG" while "VirginIslandsUS" on the next line returns "VI". The
     * suffix is what separates the two keys.
     */
    const val VIRGIN_ISLANDS = "VirginIslands"
    const val VIRGIN_ISLANDS_US = "VirginIslandsUS"
    const val WALLIS_AND_FUTUNA = "WallisAndFutuna"
    const val WESTERN_SAHARA = "WesternSahara"
    const val YEMEN = "Yemen"
    const val ZAMBIA = "Zambia"
    /**
     * Last entry, and "Zimbabwe" returns "ZW". Adding a country means adding both a constant here
     * and a branch with the identical string in getCountryCodeByName. Without the branch, the new
     * constant falls through to else and is returned unchanged.
     */
    const val ZIMBABWE = "Zimbabwe"
}
