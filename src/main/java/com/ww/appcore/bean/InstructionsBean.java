package com.ww.appcore.bean;

import java.util.List;

/**
 * The instructions a device accepts.
 */
public class InstructionsBean {
    private List<BeanListBean> beanList;

    public List<BeanListBean> getBeanList() {
        return beanList;
    }

    /**
     * One instruction. type: 1 setting (with parameters), 2 control, 3 query.
     */
    public static class BeanListBean {
        private int instructionId;
        private String name;
        private int type;
        private InstructionParameterBean instructionParameterBeans;

        public int getInstructionId() {
            return instructionId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public InstructionParameterBean getInstructionParameterBeans() {
            return instructionParameterBeans;
        }

        /**
         * The parameters of an instruction.
         */
        public static class InstructionParameterBean {
            private List<BeanListBean2> beanList;

            public List<BeanListBean2> getBeanList() {
                return beanList;
            }

            /**
             * One parameter. type: "select" (value is a JSON array of {key, value} options),
             * "mobile", "int", "string", "checkbox", "hourAndMin" or "hour:min".
             */
            public static class BeanListBean2 {
                private String key;
                private String type;
                private String desc;
                private String value;

                public String getKey() {
                    return key;
                }

                public String getType() {
                    return type;
                }

                public String getDesc() {
                    return desc;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
