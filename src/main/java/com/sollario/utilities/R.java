package com.sollario.utilities;

public final class R {

  private R() {
  }

  public static final class string {

    private string() {
    }

    public static final int intentChooser_sendReportUsing;
    public static final int intentChooser_shareVia;
    public static final int intentChooser_urls;
    public static final int urls_googlePlayPackage;

    // Assigned at class initialization so the ids are not inlined as compile-time constants
    static {
      intentChooser_sendReportUsing = 2131886737;
      intentChooser_shareVia = 2131886738;
      intentChooser_urls = 2131886739;
      urls_googlePlayPackage = 2131887370;
    }
  }
}
