// Stand-in for CCB's face SDK (a camera and a bank's server): the customer and channel fields.
package com.ccb.facelib.bean;

public class ParamsBean {
    public String Comm_Auth_Fields;
    public String Stm_Chnl_ID;
    public String Stm_Chnl_Txn_CD;
    public String Rmrk_1_Rcrd_Cntnt;
    public String txCode;
    public String Cst_ID;
    public String Cst_Nm;
    public String Crdt_No;
}
