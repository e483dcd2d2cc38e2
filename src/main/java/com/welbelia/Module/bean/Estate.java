package com.welbelia.Module.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The estate as the old merchant, inbox and necessity services identify it: by the app code and
 * the estate code, with the merchant classes (or classifies) the estate offers.
 */
public class Estate {

    /**
     * The estate's merchants are grouped by merchant class.
     */
    public static final long CLASSIFY_TYPE_SINGLE = 0;
    /**
     * The estate's merchant classes are grouped again into classifies.
     */
    public static final long CLASSIFY_TYPE_MULTI = 1;

    private final String mAppCode;
    private final String mEstateCode;
    private final ArrayList<MerchantClass> mMerchantClasses;
    private final ArrayList<MerchantClassify> mMerchantClassifies;

    private Estate(Builder builder) {
        mAppCode = builder.mAppCode;
        mEstateCode = builder.mEstateCode;
        mMerchantClasses = new ArrayList<>(builder.mMerchantClasses);
        mMerchantClassifies = new ArrayList<>(builder.mMerchantClassifies);
    }

    public String getAppCode() {
        return mAppCode;
    }

    /**
     * The old services take the estate code as the estate's name.
     */
    public String getEstateName() {
        return mEstateCode;
    }

    public long getClassifyType() {
        return isMultiClassifyType() ? CLASSIFY_TYPE_MULTI : CLASSIFY_TYPE_SINGLE;
    }

    public boolean isMultiClassifyType() {
        return !mMerchantClassifies.isEmpty();
    }

    public ArrayList<MerchantClass> getMerchantClasses() {
        return mMerchantClasses;
    }

    public ArrayList<MerchantClassify> getMerchantClassifies() {
        return mMerchantClassifies;
    }

    /**
     * A merchant class, known to the server by its English name, e.g. "F&B", "Shopping" or
     * "Others".
     */
    public static class MerchantClass {
        private final String mClassEngName;

        private MerchantClass(String classEngName) {
            mClassEngName = classEngName;
        }

        public static MerchantClass getInstanceByClassName(String classEngName) {
            return new MerchantClass(classEngName);
        }

        public String getClassEngName() {
            return mClassEngName;
        }
    }

    /**
     * A group of merchant classes, known to the server by its English name.
     */
    public static class MerchantClassify {
        private final String mClassifyEngName;

        public MerchantClassify(String classifyEngName) {
            mClassifyEngName = classifyEngName;
        }

        public String getClassifyEngName() {
            return mClassifyEngName;
        }
    }

    public static class Builder {
        private final String mAppCode;
        private final String mEstateCode;
        private final List<MerchantClass> mMerchantClasses = new ArrayList<>();
        private final List<MerchantClassify> mMerchantClassifies = new ArrayList<>();

        public Builder(String appCode, String estateCode) {
            mAppCode = appCode;
            mEstateCode = estateCode;
        }

        public Builder setMerchantClasses(List<MerchantClass> merchantClasses) {
            mMerchantClasses.clear();
            if (merchantClasses != null) {
                mMerchantClasses.addAll(merchantClasses);
            }
            return this;
        }

        public Builder setMerchantClassifies(List<MerchantClassify> merchantClassifies) {
            mMerchantClassifies.clear();
            if (merchantClassifies != null) {
                mMerchantClassifies.addAll(merchantClassifies);
            }
            return this;
        }

        public Estate create() {
            return new Estate(this);
        }
    }
}
