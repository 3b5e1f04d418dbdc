/*
 * Holds a fixed table of country and service names paired with their international dialing
 * prefixes, built once when the class is initialized and handed out by getInternationalCodes.
 * InternationalCodesActivity passes this array to InternationalCodesAdapter. The adapter's getView
 * then reads getInternationalCodes()[position] again instead of its own item, which matches only
 * because both refer to the same array object. Array order is therefore the row order on screen.
 * Each entry is a mutable pair of display strings, and this class does no parsing or validation of
 * either value.
 */
package com.telrotor.ht__eronet__pretraga;

/**
 * This class is container for country name and its dialing code, and has static function that returns array of objects within
 */
public class InternationalCodeObject
{
    /**
     * Static table filled during class initialization, so it is complete before
     * getInternationalCodes can first return it. Entries are grouped by the first letter of the
     * Croatian name, and that order is the list order. Dialing codes are not unique: "+1" appears
     * for Kanada and Sjedinjene Američke Države, "+7" for Kazahstan and Ruska Federacija, "+351"
     * for Azori, Madeira and Portugal, and "+672" and "+269" each appear twice. A code therefore
     * cannot serve as a key for a single entry. Some entries carry longer prefixes such as "+1907"
     * or "+3906", kept exactly as written, and some names are satellite services rather than
     * countries.
     */
    private static InternationalCodeObject[] internationalCodes =
            {
                    new InternationalCodeObject("Afganistan", "+93"),
                    new InternationalCodeObject("Albanija", "+355"),
                    new InternationalCodeObject("Alžir", "+213"),
                    new InternationalCodeObject("Aljaska", "+1907"),
                    new InternationalCodeObject("Američka Samoa", "+684"),
                    new InternationalCodeObject("Andora", "+376"),
                    new InternationalCodeObject("Angila", "+1264"),
                    new InternationalCodeObject("Angola", "+244"),
                    new InternationalCodeObject("Antigva i Barbuda", "+1268"),
                    new InternationalCodeObject("Argentina", "+54"),
                    new InternationalCodeObject("Armenija", "+374"),
                    new InternationalCodeObject("Aruba", "+297"),
                    new InternationalCodeObject("Ascension", "+247"),
                    new InternationalCodeObject("Australija", "+61"),
                    new InternationalCodeObject("Australski Antarktički Teritorij", "+672"),
                    new InternationalCodeObject("Austrija", "+43"),
                    new InternationalCodeObject("Azerbajdžan", "+994"),
                    new InternationalCodeObject("Azori", "+351"),

                    new InternationalCodeObject("Bahama", "+1242"),
                    new InternationalCodeObject("Bahrein", "+973"),
                    new InternationalCodeObject("Bangladeš", "+880"),
                    new InternationalCodeObject("Barbados", "+1246"),
                    new InternationalCodeObject("Belgija", "+32"),
                    new InternationalCodeObject("Belize", "+501"),
                    new InternationalCodeObject("Benin", "+229"),
                    new InternationalCodeObject("Bermudski otoci-Bermuda", "+1441"),
                    new InternationalCodeObject("Bjelorusija", "+375"),
                    new InternationalCodeObject("Bocvana", "+267"),
                    new InternationalCodeObject("Bolivija", "+591"),
                    new InternationalCodeObject("Bosna i Hercegovina", "+387"),
                    new InternationalCodeObject("Brazil", "+55"),
                    new InternationalCodeObject("Brunej", "+673"),
                    new InternationalCodeObject("Bugarska", "+359"),
                    new InternationalCodeObject("Burkina Faso", "+226"),
                    new InternationalCodeObject("Burundi", "+257"),
                    new InternationalCodeObject("Butan", "+975"),

                    new InternationalCodeObject("Caymanski otoci - Cayman", "+1345"),
                    new InternationalCodeObject("Cipar", "+357"),
                    new InternationalCodeObject("Cookovo otočje", "+682"),
                    new InternationalCodeObject("Cad", "+235"),
                    new InternationalCodeObject("Češka Republika", "+420"),
                    new InternationalCodeObject("Crna Gora", "+382"),
                    new InternationalCodeObject("Čile", "+56"),

                    new InternationalCodeObject("Danska", "+45"),
                    new InternationalCodeObject("Diego Garcia", "+246"),
                    new InternationalCodeObject("Djevičansko otočje (UK Virgin)", "+1284"),
                    new InternationalCodeObject("Djevičansko otočje (SAD Virgin)", "+1340"),
                    new InternationalCodeObject("Dominika", "+1767"),
                    new InternationalCodeObject("Dominikanska Republika", "+1829"),
                    new InternationalCodeObject("Džibuti", "+253"),

                    new InternationalCodeObject("Egipat", "+20"),
                    new InternationalCodeObject("Ekvador", "+593"),
                    new InternationalCodeObject("Ekvatorska Gvineja", "+240"),
                    new InternationalCodeObject("El Salvador", "+503"),
                    new InternationalCodeObject("Eritreja", "+291"),
                    new InternationalCodeObject("Estonija", "+372"),
                    new InternationalCodeObject("Etiopija", "+251"),

                    new InternationalCodeObject("Falkland- Falklandsko otočje", "+500"),
                    new InternationalCodeObject("Fidži", "+679"),
                    new InternationalCodeObject("Filipini", "+63"),
                    new InternationalCodeObject("Finska", "+358"),
                    new InternationalCodeObject("Francuska", "+33"),
                    new InternationalCodeObject("Francuska Gijana", "+594"),
                    new InternationalCodeObject("Francuska Polinezija", "+689"),

                    new InternationalCodeObject("Gabon", "+241"),
                    new InternationalCodeObject("Gambija", "+220"),
                    new InternationalCodeObject("Gana", "+233"),
                    new InternationalCodeObject("Gibraltar", "+350"),
                    new InternationalCodeObject("Grčka", "+30"),
                    new InternationalCodeObject("Grenada", "+1473"),
                    new InternationalCodeObject("Grenland", "+299"),
                    new InternationalCodeObject("Gruzija", "+995"),
                    new InternationalCodeObject("Guam", "+671"),
                    new InternationalCodeObject("Gvadalupa", "+590"),
                    new InternationalCodeObject("Gvajana", "+592"),
                    new InternationalCodeObject("Gvatemala", "+502"),
                    new InternationalCodeObject("Gvineja", "+224"),
                    new InternationalCodeObject("Gvineja Bisau", "+245"),

                    new InternationalCodeObject("Haiti", "+509"),
                    new InternationalCodeObject("Havaji - Havajsko otočje", "+1808"),
                    new InternationalCodeObject("Honduras", "+504"),
                    new InternationalCodeObject("HongKong", "+852"),
                    new InternationalCodeObject("Hrvatska", "+385"),

                    new InternationalCodeObject("Indija", "+91"),
                    new InternationalCodeObject("Indonezija", "+62"),
                    new InternationalCodeObject("Irak", "+964"),
                    new InternationalCodeObject("Iran", "+98"),
                    new InternationalCodeObject("Irska", "+353"),
                    new InternationalCodeObject("Island", "+354"),
                    new InternationalCodeObject("Italija", "+39"),
                    new InternationalCodeObject("Izrael", "+972"),
                    new InternationalCodeObject("INMARSAT ( SNAC )", "+870"),
                    new InternationalCodeObject("INMARSAT (ATLANTIK-IST )", "+871"),
                    new InternationalCodeObject("INMARSAT ( TIHI OCEAN )", "+872"),
                    new InternationalCodeObject("INMARSAT ( INDIJSKI OCEAN )", "+873"),
                    new InternationalCodeObject("INMARSAT (ATLANTIK-ZAP )", "+874"),

                    new InternationalCodeObject("Jamajka", "+1876"),
                    new InternationalCodeObject("Japan", "+81"),
                    new InternationalCodeObject("Jemen", "+967"),
                    new InternationalCodeObject("Jordan", "+962"),
                    new InternationalCodeObject("Južnoafricka Republika", "+27"),
                    new InternationalCodeObject("Kambodža- Kampuçija", "+855"),
                    new InternationalCodeObject("Kamerun", "+237"),
                    new InternationalCodeObject("Kanada", "+1"),
                    new InternationalCodeObject("Katar", "+974"),
                    new InternationalCodeObject("Kazahstan", "+7"),
                    new InternationalCodeObject("Kenija", "+254"),
                    new InternationalCodeObject("Kina", "+86"),
                    new InternationalCodeObject("Kirgizija- Kirgistan", "+996"),
                    new InternationalCodeObject("Kiribati", "+686"),
                    new InternationalCodeObject("Kolumbija", "+57"),
                    new InternationalCodeObject("Komori", "+269"),
                    new InternationalCodeObject("Kongo", "+242"),
                    new InternationalCodeObject("Kongo Dem. Rep.", "+243"),
                    new InternationalCodeObject("Koreja, Južna", "+82"),
                    new InternationalCodeObject("Koreja, Sjeverna", "+850"),
                    new InternationalCodeObject("Kostarika", "+506"),
                    new InternationalCodeObject("Kuba", "+53"),
                    new InternationalCodeObject("Kuvajt", "+965"),

                    new InternationalCodeObject("Laos", "+856"),
                    new InternationalCodeObject("Lesoto", "+266"),
                    new InternationalCodeObject("Letonija-Latvija", "+371"),
                    new InternationalCodeObject("Libanon", "+961"),
                    new InternationalCodeObject("Liberija", "+231"),
                    new InternationalCodeObject("Libija", "+218"),
                    new InternationalCodeObject("Lihtenštajn", "+423"),
                    new InternationalCodeObject("Litva", "+370"),
                    new InternationalCodeObject("Luksemburg", "+352"),

                    new InternationalCodeObject("Madagaskar", "+261"),
                    new InternationalCodeObject("Madeira- Madeirsko otocje", "+351"),
                    new InternationalCodeObject("Madžarska", "+36"),
                    new InternationalCodeObject("Makao", "+853"),
                    new InternationalCodeObject("Makedonija", "+389"),
                    new InternationalCodeObject("Malavi", "+265"),
                    new InternationalCodeObject("Maldivi", "+960"),
                    new InternationalCodeObject("Malezija", "+60"),
                    new InternationalCodeObject("Mali", "+223"),
                    new InternationalCodeObject("Malta", "+356"),
                    new InternationalCodeObject("Marijansko otočje", "+1670"),
                    new InternationalCodeObject("Maroko", "+212"),
                    new InternationalCodeObject("Marshallovi otoci - Marshallovo otocje", "+692"),
                    new InternationalCodeObject("Martinik", "+596"),
                    new InternationalCodeObject("Mauretanija", "+222"),
                    new InternationalCodeObject("Mauricijus-Mauricius", "+230"),
                    new InternationalCodeObject("Mayotte", "+269"),
                    new InternationalCodeObject("Meksiko", "+52"),
                    new InternationalCodeObject("Mianma- Myanma", "+95"),
                    new InternationalCodeObject("Mikronezija", "+691"),
                    new InternationalCodeObject("Moldavija", "+373"),
                    new InternationalCodeObject("Monako", "+377"),
                    new InternationalCodeObject("Mongolija", "+976"),
                    new InternationalCodeObject("Montserrat", "+1664"),
                    new InternationalCodeObject("Mozambik", "+258"),

                    new InternationalCodeObject("Namibija", "+264"),
                    new InternationalCodeObject("Nauru", "+674"),
                    new InternationalCodeObject("Nepal", "+977"),
                    new InternationalCodeObject("Niger", "+227"),
                    new InternationalCodeObject("Nigerija", "+234"),
                    new InternationalCodeObject("Nikaragva", "+505"),
                    new InternationalCodeObject("Niue", "+683"),
                    new InternationalCodeObject("Nizozemska", "+31"),
                    new InternationalCodeObject("Nizozemski Antili", "+599"),
                    new InternationalCodeObject("Norfolk", "+672"),
                    new InternationalCodeObject("Norveška", "+47"),
                    new InternationalCodeObject("Nova Kaledonija", "+687"),
                    new InternationalCodeObject("Novi Zeland", "+64"),
                    new InternationalCodeObject("Njemačka", "+49"),

                    new InternationalCodeObject("Obala Bjelokosti", "+225"),
                    new InternationalCodeObject("Oman", "+968"),
                    new InternationalCodeObject("Ovčji otoci - Faeroerne", "+298"),

                    new InternationalCodeObject("Pakistan", "+92"),
                    new InternationalCodeObject("Palau", "+680"),
                    new InternationalCodeObject("Panama", "+507"),
                    new InternationalCodeObject("Papua Nova Gvineja", "+675"),
                    new InternationalCodeObject("Paragvaj", "+595"),
                    new InternationalCodeObject("Peru", "+51"),
                    new InternationalCodeObject("Poljska", "+48"),
                    new InternationalCodeObject("Portoriko", "+1787"),
                    new InternationalCodeObject("Portugal", "+351"),

                    new InternationalCodeObject("Regional mobile satellite - thuraya", "+882"),
                    new InternationalCodeObject("Réunion", "+262"),
                    new InternationalCodeObject("Ruanda", "+250"),
                    new InternationalCodeObject("Rumunjska", "+40"),
                    new InternationalCodeObject("Ruska Federacija", "+7"),

                    new InternationalCodeObject("Salamunski otoci", "+677"),
                    new InternationalCodeObject("San Marino", "+378"),
                    new InternationalCodeObject("San Tome i Prinsipe", "+239"),
                    new InternationalCodeObject("Saudijska Arabija", "+966"),
                    new InternationalCodeObject("Sejšeli", "+248"),
                    new InternationalCodeObject("Senegal", "+221"),
                    new InternationalCodeObject("Sijera Leone", "+232"),
                    new InternationalCodeObject("Singapur", "+65"),
                    new InternationalCodeObject("Sirija", "+963"),
                    new InternationalCodeObject("Sjedinjene Američke Države", "+1"),
                    new InternationalCodeObject("Slovačka", "+421"),
                    new InternationalCodeObject("Slovenija", "+386"),
                    new InternationalCodeObject("Somalija", "+252"),
                    new InternationalCodeObject("Srbija", "+381"),
                    new InternationalCodeObject("Srednjoafrička Republika", "+236"),
                    new InternationalCodeObject("Sudan", "+249"),
                    new InternationalCodeObject("Surinam", "+597"),
                    new InternationalCodeObject("Svazi", "+268"),
                    new InternationalCodeObject("Sveta Helena", "+290"),
                    new InternationalCodeObject("Sveta Lucija", "+1758"),
                    new InternationalCodeObject("Sveti Kristofer i Nevis", "+1869"),
                    new InternationalCodeObject("Sveti Pierre i Miquelon", "+508"),
                    new InternationalCodeObject("Sveti Vincent i Grenadini", "+1784"),
                    new InternationalCodeObject("Španjolska", "+34"),
                    new InternationalCodeObject("Šrilanka", "+94"),
                    new InternationalCodeObject("Švedska", "+46"),
                    new InternationalCodeObject("Švicarska", "+41"),

                    new InternationalCodeObject("Tadžikistan", "+992"),
                    new InternationalCodeObject("Tajland", "+66"),
                    new InternationalCodeObject("Tajvan", "+886"),
                    new InternationalCodeObject("Tanzanija", "+255"),
                    new InternationalCodeObject("Togo", "+228"),
                    new InternationalCodeObject("Tokelausko otočje", "+690"),
                    new InternationalCodeObject("Tonga - Prijateljski otoci", "+676"),
                    new InternationalCodeObject("Trinidad i Tobago", "+1868"),
                    new InternationalCodeObject("Tunis", "+216"),
                    new InternationalCodeObject("Turkmenistan-Turkmenija", "+993"),
                    new InternationalCodeObject("Turksi Caicos", "+1649"),
                    new InternationalCodeObject("Turska", "+90"),
                    new InternationalCodeObject("Tuvalu", "+688"),

                    new InternationalCodeObject("Uganda", "+256"),
                    new InternationalCodeObject("Ujedinjeni Arapski Emirati", "+971"),
                    new InternationalCodeObject("Ukrajina", "+380"),
                    new InternationalCodeObject("Urugvaj", "+598"),
                    new InternationalCodeObject("Uzbekistan", "+998"),

                    new InternationalCodeObject("Vanuatu", "+678"),
                    new InternationalCodeObject("Vatikan", "+3906"),
                    new InternationalCodeObject("Velika Britanija", "+44"),
                    new InternationalCodeObject("Venecuela", "+58"),
                    new InternationalCodeObject("Vijetnam", "+84"),

                    new InternationalCodeObject("Wallis i Futuna", "+681"),

                    new InternationalCodeObject("Zambija", "+260"),
                    new InternationalCodeObject("Zapadna Samoa", "+685"),
                    new InternationalCodeObject("Zelenortski otoci - Kapverdski otoci", "+238"),
                    new InternationalCodeObject("Zimbabve", "+263")
            };

    /**
     * Display name as given to the constructor or to the last setCountryName call; no null or
     * blank check is made, so whatever is stored is what the list row receives.
     */
    private String mCountryName;
    /**
     * Dialing prefix as display text including the leading plus, for example "+385" for Hrvatska.
     * It is a String, so prefixes like "+1907" keep their exact form and no arithmetic or numeric
     * comparison applies.
     */
    private String mDialingCode;

    /**
     * Returns the shared static array itself, not a copy. Its length and index order are exactly
     * what an adapter built from it shows. Replacing a slot or editing an element is seen by every
     * other caller, including getView of a list that is already on screen.
     */
    public static InternationalCodeObject[] getInternationalCodes()
    {
        return internationalCodes;
    }

    /**
     * Builds one name/code pair. The static table uses it for every entry, and any caller may use
     * it too. Arguments are stored exactly as passed, including null, with no trimming or format
     * check.
     */
    public InternationalCodeObject(String countryName, String dialing)
    {
        mCountryName = countryName;
        mDialingCode = dialing;
    }

    /**
     * Returns the stored name unchanged; for table entries this is the Croatian label the list row
     * displays next to the code.
     */
    public String getCountryName()
    {
        return mCountryName;
    }

    /**
     * Replaces the name in place. On an entry obtained from getInternationalCodes the change
     * reaches every later reader of the shared table, such as a row redrawn after scrolling.
     */
    public void setCountryName(String name)
    {
        mCountryName = name;
    }

    /**
     * Returns the prefix string as stored, e.g. "+49" for the Njemačka entry, ready to show
     * without formatting.
     */
    public String getDialingCode()
    {
        return mDialingCode;
    }

    /**
     * Replaces the prefix in place without checking its format, so a value lacking the leading
     * plus is stored and displayed as given. Like setCountryName, this mutates the shared table
     * entry seen by all readers.
     */
    public void setDialingCode(String dialingNumber)
    {
        mDialingCode = dialingNumber;
    }
}
