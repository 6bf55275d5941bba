/**
Resource keys and file names.
*/

public final class ResourceKeys {
  // Data resources.
  //
  private static String dataSuffix = new String(
   new byte[]{'.', 'd', 'a', 't', '.', 'g', 'z'});
  
  // Image resources.
  //
  // Must have the same number of entries as "imageKeys" and "imagePaths"!
  //
  private static String countryKeyOne = XorDecoder.decode(new LookupTextFive()).getLabel();
  private static String countryKeyTwo = XorDecoder.decode(new LookupTextSix()).getLabel();
  private static String countryKeyThree = XorDecoder.decode(new EmptyTextSourceA()).getLabel();
  private static String countryKeyFour = XorDecoder.decode(new EmptyTextSourceB()).getLabel();
  private static String countryKeys[] = {
   countryKeyOne,
   countryKeyTwo,
   countryKeyThree,
   countryKeyFour,
  };
  private static String firstCountryKey = countryKeyOne;
  private static String secondCountryKey = XorDecoder.decode(new EmptyTextSourceC()).getLabel();
  private static String thirdCountryKey = XorDecoder.decode(new EmptyTextSourceD()).getLabel();
  private static String fourthCountryKey = countryKeyFour;
  private static String imageKeys[] = {
   firstCountryKey,
   secondCountryKey,
   thirdCountryKey,
   fourthCountryKey,
  };
  // Country images.
  private static String imagePrefix = "images/country/";
  private static String imagePaths[] = {
   imagePrefix + "uk.gif",
   null,
   null,
   imagePrefix + "id.gif",
  };
  static {
    if (countryKeys.length != imageKeys.length) {
      new Throwable("Developer's Error!").printStackTrace();
    }
    if (countryKeys.length != imagePaths.length) {
      new Throwable("Developer's Error!").printStackTrace();
    }
  }
  // Lengths of the opening and closing markers.
  static final int openLength = "[%".length();
  static final int closeLength = "]".length();

  /**
  Name of the data file for a number.
  @param serialNumber Number of the data.
  @return Number followed by the data suffix.
   */

  public static String keyFor(final int serialNumber)
  {
    return Integer.toString(serialNumber) + dataSuffix;
  }
}
