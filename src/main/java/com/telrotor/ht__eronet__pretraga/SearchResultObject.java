package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * Search results are of this type.
 */
public class SearchResultObject implements Serializable
{
	/**
	 * Instances are passed between activities as a Serializable intent extra ("search_results"),
	 * so this id must match on both sides.
	 */
	private static final long serialVersionUID = 1L;

	private String mName;
	/**
	 * These formatted fields are caches filled on the first call to their getter. The setters
	 * never clear them, so a value read before a setter keeps the old text.
	 */
	private String mNameFormatted, mNameFormattedNoStreet;
	private String mPlace;
	private String mPlaceFormatted, mPlaceFormattedWithStreet;
	private String mPhone;
	private String mPhoneFormatted;
	private String mSpecialResultText;
	/**
	 * Set only by arrangeName(). When present, getNameFormatted() uses it instead of the
	 * capitalized mName.
	 */
	private String mNameArranged;

	public SearchResultObject()
	{
		super();
	}

	public SearchResultObject(String name, String place, String phone)
	{
		super();

		this.mName = name;
		this.mPlace = place;
		this.mPhone = phone;
	}

	public String getName()
	{
		return mName;
	}
	public void setName(String name)
	{
		this.mName = name;
	}

	/**
	 * @return Name with correct case and format (the arranged name if there is
	 *         one, otherwise the name with its words capitalized)
	 */
	public String getNameFormatted()
	{
		if (mNameFormatted == null) {
			// The result is cached, so arrangeName() only has an effect if it runs before the
			// first call.
			mNameFormatted = mNameArranged != null ? mNameArranged : getNamesUppercased(mName);
			// This is reached only when mName is null, because getNamesUppercased returns null
			// only for null input. The cache then stays null and is recomputed on every call.
			if (mNameFormatted == null) {
				mNameFormatted = mName;
			}
		}
		return mNameFormatted;
	}

	/**
	 * Name without the street part that follows the first comma
	 * 
	 * @return only name without address
	 */
	public String getNameFormattedNoStreet()
	{
		if (mNameFormattedNoStreet == null) {
			mNameFormattedNoStreet = getNameForContacts();
		}
		return mNameFormattedNoStreet;
	}

	/**
	 * Name formatted such that it will be useful with Contacts application
	 */
	public String getNameForContacts()
	{
		String name = getNameFormatted();

		if (name != null) {
			final int pos = name.indexOf(',');
			// A comma at index 0 leaves the name untouched. For example, "Name Surname, Street 5"
			// becomes "Name Surname".
			if (pos > 0) {
				name = name.substring(0, pos).trim();
			}
		}

		return name;
	}

	/**
	 * Name replaced with some text which is composed only with letters which
	 * can be spoken successfully (Bosnian-specific letters are transliterated)
	 */
	@SuppressLint("DefaultLocale")
	static public String getNameForText2Speech(String name)
	{
		if (name != null) {
			// Lowercasing first means only the lowercase letters need mapping. For example,
			// "Čelić" becomes "chelich".
			name = name.toLowerCase().trim();
			name = name.replace("č", "ch");
			name = name.replace("ć", "ch");
			name = name.replace("đ", "dj");
			name = name.replace("š", "sh");
			name = name.replace("ž", "z");
		}

		return name;
	}

	public String getPlace()
	{
		return mPlace;
	}
	public void setPlace(String place)
	{
		this.mPlace = place;
	}

	/**
	 * @return Place with its words capitalized
	 */
	public String getPlaceFormatted()
	{
		if (mPlaceFormatted == null) {
			mPlaceFormatted = getNamesUppercased(mPlace);
			if (mPlaceFormatted == null) {
				mPlaceFormatted = mPlace;
			}
		}

		return mPlaceFormatted;
	}

	/**
	 * @return Street part of the name (after the first comma) followed by the
	 *         formatted place, or only the formatted place
	 */
	public String getPlaceFormattedWithStreet()
	{
		if (mPlaceFormattedWithStreet == null) {
			String name = getNameFormatted();

			int pos = name != null ? name.indexOf(',') : -1;
			// Requires text after the comma. "Name, Street 5" with place "Mostar" gives "Street 5,
			// Mostar". A trailing comma gives the place alone.
			if (pos > 0 && name.length() > pos + 1) {
				name = name.substring(pos + 1).trim();
				name = name + ", " + getPlaceFormatted();
				mPlaceFormattedWithStreet = name;
			}
			else {
				mPlaceFormattedWithStreet = getPlaceFormatted();
			}
		}
		return mPlaceFormattedWithStreet;
	}

	/**
	 * @return Place formatted to be correct when used for Android Address book
	 *         If for some reason it is not of that form it will be returned
	 *         as-is.
	 */
	public String getPlaceForContacts()
	{
		String place = getPlaceFormatted();
		if (place != null) {
			// lastIndexOf drops only the final part. "Sarajevo, Centar, 71000" becomes "Sarajevo,
			// Centar".
			final int pos = place.lastIndexOf(',');
			if (pos > 0) {
				place = place.substring(0, pos).trim();
			}
		}

		return place;
	}

	/**
	 * @return Postal code in the form: 88000
	 */
	public String getPostalCode()
	{
		String place = getPlaceFormatted();

		if (place != null) {
			String postalCode = null;
			String[] splitted = place.split(",");

			// Needs at least one comma. The last part is returned only if it is exactly 5
			// characters after trimming, so "Mostar, 88000" gives "88000". Otherwise the whole
			// formatted place is returned, never null.
			if (splitted != null && splitted.length > 1 && (postalCode = splitted[splitted.length - 1]) != null) {
				postalCode = postalCode.trim();
				if (postalCode.length() == 5) {
					place = postalCode;
				}
			}
		}
		return place;
	}

	public String getPhone()
	{
		return mPhone;
	}
	public void setPhone(String phone)
	{
		this.mPhone = phone;
	}

	public String getPhoneFormatted()
	{
		if (mPhoneFormatted == null) {
			mPhoneFormatted = mPhone;

			if (mPhoneFormatted != null) {
				// Accepts only "area/number" with a 3-character area and a number of at least 6
				// characters. "036/123456" becomes "036 / 123 - 456", and any other input is
				// returned unchanged.
				String[] phoneParts = mPhoneFormatted.trim().split("/");
				if (phoneParts != null && phoneParts.length == 2 && phoneParts[0] != null && phoneParts[1] != null) {
					phoneParts[0] = phoneParts[0].trim();
					phoneParts[1] = phoneParts[1].trim();

					if (phoneParts[0].length() == 3 && phoneParts[1].length() >= 6) {
						mPhoneFormatted = phoneParts[0] + " / " + phoneParts[1].substring(0, 3) + " - " + phoneParts[1].substring(3);
					}
				}
			}
		}

		return mPhoneFormatted;
	}

	public static String getPhoneForAddToContacts(String phone)
	{
		if (phone != null) {
			String[] phoneParts = phone.trim().split("/");
			if (phoneParts != null && phoneParts.length == 2 && phoneParts[0] != null && phoneParts[1] != null) {
				phoneParts[0] = phoneParts[0].trim();
				phoneParts[1] = phoneParts[1].trim();

				// Area code without its leading digit, prefixed with the international code
				if (phoneParts[0].length() == 3 && phoneParts[1].length() >= 6) {
					// For example, "036/123456" becomes "+38736123456".
					phone = "+387" + phoneParts[0].substring(1) + phoneParts[1];
				}
			}
		}

		return phone;
	}

	public static String getPhoneType(String phone)
	{
		String type = "HOME";

		if (phone != null) {
			String[] phoneParts = phone.trim().split("/");
			if (phoneParts != null && phoneParts.length == 2 && phoneParts[0] != null) {
				phoneParts[0] = phoneParts[0].trim();

				// Only an area part equal to the code at index 2 of
				// DialingCodeObject.getDialingCodes() is typed MOBILE. Everything else, including
				// null or input without exactly one '/', is HOME.
				if (phoneParts[0].equals(DialingCodeObject.getDialingCodes()[2].getCode())) {	//Mobile phone
					type = "MOBILE";
				}
			}
		}

		return type;
	}


	/**
	 * If this is special result, this method will return text message of it
	 */
	public String getSpecialResultText()
	{
		return mSpecialResultText;
	}
	public void setSpecialResultText(String mSpecialResultText)
	{
		this.mSpecialResultText = mSpecialResultText;
	}

	public boolean isSpecialResult()
	{
		// A special result carries a message instead of a contact. SearchResultsActivity shows its
		// text above the list.
		return mSpecialResultText != null;
	}

	public void arrangeName()
	{
		if (mName != null) {
			// Check whether there is a comma just before the middle of the name...
			final int comma_pos = mName.length() / 2 - 1;
			if (comma_pos >= 0 && mName.charAt(comma_pos) == ',') {
				int num_of_commas = 0;
				for (int i = 0; i < mName.length(); i++) {
					if (mName.charAt(i) == ',') {
						num_of_commas++;
					}
				}
				// ...and that the number of commas in the name is odd;
				// then only the first half is used
				if (num_of_commas % 2 == 1) {
					mNameArranged = getNamesUppercased(mName.substring(0, comma_pos));
				}
			}
		}
	}

	public String getNameArranged()
	{
		return mNameArranged;
	}

	/**
	 * Lowercases the text and capitalizes the first letter of each word, except
	 * for words containing '.' and the word "bb". Letters after '(' and '-' are
	 * capitalized too.
	 * 
	 * @param text
	 * @return formatted text, or null if text is null
	 */
	@SuppressLint("DefaultLocale")
	private String getNamesUppercased(final String text)
	{
		if (text != null) {
			String trimmedLowercased = text.trim().toLowerCase();

			// Splits on single spaces. Runs of spaces yield empty tokens, which are skipped below,
			// so they collapse to one space.
			String[] split = trimmedLowercased.split(" ");

			if (split != null && split.length > 0) {
				final StringBuilder sb = new StringBuilder(128);

				for (String s : split) {
					// Record beginning of the word in the sb
					int wordStartInStringBuilder = sb.length();

					s = s.trim();

					// For example, "ABC-DEF D.O.O. BB" becomes "Abc-Def d.o.o. bb". A word
					// containing '.' keeps its lowercase, as does "bb".
					boolean uppercalseFirstLetter = true;

					if (!s.equals("")) {

						for (int j = 0; j < s.length(); j++) {
							sb.append(s.charAt(j));
							if (s.charAt(j) == '.') {
								uppercalseFirstLetter = false;
							}
						}

						if (uppercalseFirstLetter && s.equalsIgnoreCase("bb")) {
							uppercalseFirstLetter = false;
						}

						if (uppercalseFirstLetter) {
							// Capitalize first letter
							sb.setCharAt(wordStartInStringBuilder, Character.toUpperCase(sb.charAt(wordStartInStringBuilder)));

							// Capitalize letter after '(' + add a space before '('
							int charPos1;
							// The ')' may be the last or second-to-last character, so "kafe(bar),"
							// qualifies. "kafe(bar)" becomes "Kafe (Bar)". The capital is set
							// before the space is inserted, while pos still points after '('.
							if ((charPos1 = s.indexOf('(')) > -1 && s.length() > 2 && (s.charAt(s.length() - 1) == ')' || s.charAt(s.length() - 2) == ')')) {

								int pos = wordStartInStringBuilder + charPos1 + 1;
								
								//Add uppercase char after '('
								sb.setCharAt(pos, Character.toUpperCase(sb.charAt(pos)));

								if (charPos1 > 0) {
									// Insert space before '('
									sb.insert(pos - 1, ' ');
								}
							}

							// Capitalize char folowing the '-'
							if ((charPos1 = s.indexOf('-')) > -1 && s.length() > 1) {
								
								// Found in sb, since a space inserted before '(' moves the hyphen.
								int pos = sb.indexOf("-", wordStartInStringBuilder) + 1;
								
								if (sb.length() > pos) {
									sb.setCharAt(pos, Character.toUpperCase(sb.charAt(pos)));
								}
							}
						}

						// Append space
						sb.append(' ');
					}
				}

				// Removes the space appended after the last word.
				if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ') {
					sb.setLength(sb.length() - 1);
				}

				return sb.toString();
			}
		}

		return null;
	}


	@Override
	public String toString()
	{
		// Uses the raw fields, not the formatted ones.
		return mName + "\n" + mPlace + "\n" + mPhone;
	}

}
