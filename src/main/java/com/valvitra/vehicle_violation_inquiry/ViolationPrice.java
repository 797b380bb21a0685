package com.valvitra.vehicle_violation_inquiry;

/**
 * Holds one traffic violation and its prices. Both totals and the Punish text are computed once in
 * the constructor, and there are no setters, so they stay consistent with the fields passed in.
 */
public class ViolationPrice
{
    private String UniqueCode;
    private String CarNumber;
    private String LocationName;
    private String Location;
    private String Reason;
    private String CanProcess;
    private String CanProcessUsOrder;
    private String OrderStatus;
    private String Time;
    private String WFLX;
    private int Degree;
    private double count;
    private double Latefine;
    private double Poundage;

    private double UsPriceFirst;
    private double TotlePrice;
    private double UsTotlePrice;


    private String Archive;
    private String DataSourceID;
    private String PriceSource;
    private String Excutelocation;
    private String Punishmentaccording;
    private String Excutedepartment;
    private String department;
    private String Telephone;
    private String FSBL;
    private double FSBLJE;
    private String LockBLSM;
    private String Illegalentry;
    private String BLSM;
    private String Lock_NeedMakeDataEnum;
    private String DD_NeedMakeDataEnum;
    private String Code;
    private double LockPoundage;
    private String CanprocessMsg;
    private String CanProcessLockOrder;
    private String Difference;
    private String Difference1;
    private String Difference2;
    private String UsDifference1;
    private String UsDifference2;
    private String InPoundage;
    private String Locationid;
    private String Poundage1;
    private String Poundage2;
    private String Other;
    private String Category;
    private String revicecount;
    private String reviceid;
    private String unrevicecount;


    public double getLatefine() {
        return Latefine;
    }

    public double getPoundage() {
        return Poundage;
    }

    public String getUniqueCode() {return UniqueCode;}

    public String getCarNumber() {return CarNumber;}

    public String getLocationName() {
        return LocationName;
    }

    public String getLocation() {
        return Location;
    }

    public String getReason() {
        return Reason;
    }

    public String getCanProcess() {
        return CanProcess;
    }


    public String getTime() {
        return Time;
    }

    public String getWFLX() {
        return WFLX;
    }

    public int getDegree() {
        return Degree;
    }

    public double getCount() {
        return count;
    }

    public double getUsPriceFirst() {
        return UsPriceFirst;
    }

    public double getTotlePrice() {
        return TotlePrice;
    }

    public double getUsTotlePrice() {
        return UsTotlePrice;
    }

    public String getPunish() {
        return Punish;
    }

    private String Punish;

    public  ViolationPrice(String uniqueCode, String carNumber, String locationName, String location,
                        String reason, String canProcess,String canProcessUsOrder, String orderStatus, String time,String wfxl,int degree,
                        double count,double latefine,double poundage,double usPriceFirst)
    {
        super();
        UniqueCode = uniqueCode;
        CarNumber = carNumber;
        LocationName = locationName;
        Location = location;
        Reason = reason;
        CanProcess = canProcess;
        CanProcessUsOrder = canProcessUsOrder;
        OrderStatus = orderStatus;
        Time = time;
        WFLX = wfxl;
        Degree = degree;
        this.count = count;
        Latefine = latefine;
        Poundage = poundage;
        UsPriceFirst = usPriceFirst;
        // Total = fine + late fee + handling fee, e.g. count 200, Latefine 10, poundage 30 gives
        // 240. UsTotlePrice swaps in usPriceFirst instead, e.g. 200 + 10 + 25 = 235.
        TotlePrice = this.count + this.Latefine + poundage;
        UsTotlePrice = this.count + this.Latefine + usPriceFirst;
        // HTML text with red font tags around the points and the fine, so the view showing it must
        // render the tags. Count is a double, so a fine of 200 prints as "200.0".
        Punish = "扣"+"<font color='#FF0000'>" + degree + "</font>" + "分，罚款 " + "<font color='#FF0000'>"
                 + count + "</font>" + "元";
    }

    public String getCanProcessUsOrder() {
        return CanProcessUsOrder;
    }

    public String getOrderStatus() {
        // OrderStatus must not be null, because equals is called on it. Only the exact strings
        // "0", "1" and "2" get a label; any other value is shown with its raw code.
        if (OrderStatus.equals("0"))
            return "<font color='#FF0000'>未处理</font>";
        else if (OrderStatus.equals("1"))
            return "<font color='#FF0000'>处理中</font>";
        else if (OrderStatus.equals("2"))
            return "<font color='#00FF00'>处理完毕</font>";
        else
            return "未知状态，代码：<font color='#FF0000'>"+OrderStatus+"</font>";
    }
}
