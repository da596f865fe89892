package css.metadata.common_cm.validation;

/**
 * CM subsite field names, for code shared by the CM screens.
 */
public interface CommonCmConstants {
    /**
     * Each getter gives the name of a field in the subsite window; the test checks every one.
     */
    String getCM_SUB_SITE_NUM();

    String getCM_SUB_SITE_TYPE();

    String getCM_TX_REMOTE_SITE_ID();

    String getCM_ALIAS();

    String getCM_LINK_DELAY();

    String getDummyCmSubSiteType();
}
