/*
 * Defines the fixed list of dialing-code choices for a spinner. Rows with a null code are a prompt
 * or section headers, and the rest pair a code with its label.
 */
package com.telrotor.ht__eronet__pretraga;

public class DialingCodeObject {
	/**
	 * Positions matter: DialingCodesAdapter treats 0 as the prompt and 1 and 3 as headers, so
	 * adding or moving entries must keep those indexes in step.
	 */
	private static DialingCodeObject[] dialingCodes = {
			new DialingCodeObject(null, "< Odaberi pozivni broj >"),
			new DialingCodeObject(null, "MOBILNA MREŽA"),
			new DialingCodeObject("063", "063 HT ERONET"),
			new DialingCodeObject(null, "FIKSNA MREŽA"),
			new DialingCodeObject("030", "030 Srednjo-bosanska županija"),
			new DialingCodeObject("031", "031 Posavska županija"),
			new DialingCodeObject("032", "032 Zenčko-dobojska županija"),
			new DialingCodeObject("033", "033 Sarajevska županija"),
			new DialingCodeObject("034", "034 Herceg-bosanska županija"),
			new DialingCodeObject("035", "035 Tuzlanska županija"),
			new DialingCodeObject("036", "036 Hercegovačko-neretvanska županija"),
			new DialingCodeObject("037", "037 Unsko-sanska županija"),
			new DialingCodeObject("039", "039 Zapadno-hercegovačka županija"),
			new DialingCodeObject("049", "049 Distrikt Brčko")
	};

	public static DialingCodeObject[] getDialingCodes() {
		return dialingCodes;
	}
	private String mCode;
	private String mTitle;
	
	public DialingCodeObject(String code, String title) {
		mCode = code;
		mTitle = title;
	}
	
	public String getCode() {
		return mCode;
	}
	public void setCode(String mCode) {
		this.mCode = mCode;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	/**
	 * ArrayAdapter's default views display toString(), so the title is what appears.
	 */
	@Override
	public String toString() {
		return mTitle;
	}
}
