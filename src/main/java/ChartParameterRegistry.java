import java.lang.reflect.Field;

/**
Registers the chart parameters with their short keys.
*/

public final class ChartParameterRegistry {
  static {
    new ParamDescriptor(ParamNames.paramP, "p");
    new ParamDescriptor(ParamNames.paramPh, "ph");
    new ParamDescriptor(ParamNames.paramPl, "pl");
    new ParamDescriptor(ParamNames.paramPerc, "perc");
    new ParamDescriptor(ParamNames.paramPpIndexed, "pp1");
    new ParamDescriptor(ParamNames.paramPpIndexed, "pp2");
    new ParamDescriptor(0, "A");
    new ParamDescriptor(ParamNames.paramB, "B");
    new ParamDescriptor(ParamNames.paramD, "d");
    new ParamDescriptor(ParamNames.paramG, "g");
    new ParamDescriptor(ParamNames.paramM, "m");
    new ParamDescriptor(ParamNames.paramR, "r");
    new ParamDescriptor(ParamNames.paramT, "t");
    new ParamDescriptor(ParamNames.paramT1, "t1");
    new ParamDescriptor(ParamNames.paramT2, "t2");
    new ParamDescriptor(ParamNames.paramT1st, "t1st");
    new ParamDescriptor(ParamNames.paramT2st, "t2st");
    new ParamDescriptor(ParamNames.paramC1, "c1");
    new ParamDescriptor(ParamNames.paramC2, "c2");
    new ParamDescriptor(ParamNames.paramV, "v");
    new ParamDescriptor(ParamNames.paramX, "x");
    new ParamDescriptor(ParamNames.paramX1, "x1");
    new ParamDescriptor(ParamNames.paramX1a, "x1a");
    new ParamDescriptor(ParamNames.paramX1b, "x1b");
    new ParamDescriptor(ParamNames.paramX1c, "x1c");
    new ParamDescriptor(ParamNames.paramX2, "x2");
    new ParamDescriptor(ParamNames.paramX2a, "x2a");
    new ParamDescriptor(ParamNames.paramX2b, "x2b");
    new ParamDescriptor(ParamNames.paramX2c, "x2c");
    new ParamDescriptor(ParamNames.paramX3, "x3");
    new ParamDescriptor(ParamNames.paramY, "y");
    new ParamDescriptor(ParamNames.paramH, "h");
    new ParamDescriptor(ParamNames.paramX1Alt, "x1");
    new ParamDescriptor(ParamNames.paramX2Alt, "x2");
    new ParamDescriptor(ParamNames.paramX1per, "x1per");
    new ParamDescriptor(ParamNames.paramX2per, "x2per");
    new ParamDescriptor(ParamNames.paramX1, "x1");
    new ParamDescriptor(ParamNames.paramX2, "x2");
    new ParamDescriptor(ParamNames.paramX2opp, "x2opp");
    new ParamDescriptor(ParamNames.paramClo, "Clo");
    new ParamDescriptor(ParamNames.paramMaxP, "MaxP");
    new ParamDescriptor(ParamNames.paramMinP, "MinP");
    new ParamDescriptor(ParamNames.paramAtrp, "ATRP");
    new ParamDescriptor(ParamNames.paramMaxAtr, "MaxATR");
    new ParamDescriptor(ParamNames.paramMinAtr, "MinATR");
    new ParamDescriptor(ParamNames.paramCshw, "cshw");
    new ParamDescriptor(ParamNames.paramIgLnSd, "igLnSd");
    new ParamDescriptor(ParamNames.paramMSl, "mSl");
    new ParamDescriptor(ParamNames.paramTuP, "TuP");
    new ParamDescriptor(ParamNames.paramVolP, "volP");
    new ParamDescriptor(ParamNames.paramVal, "val");
    new ParamDescriptor(ParamNames.paramPeriod1, "period1");
    new ParamDescriptor(ParamNames.paramPeriod2, "period2");
    new ParamDescriptor(ParamNames.paramPeriod3, "period3");
    new ParamDescriptor("x2a/x2b close", "X2aX2bC");
    new ParamDescriptor("Bid Size/Percent", "BidPerc");
    new ParamDescriptor("Bid Size/Percent (X1)", "BidPerc1");
    new ParamDescriptor("Bid Size/Percent (X2)", "BidPerc2");
    new ParamDescriptor("Bid Size/Percent (Close)", "BidPercC");
    new ParamDescriptor("OHLC", "OHLC");
    new ParamDescriptor("Color", "Color");
    new ParamDescriptor("Condition", "Condition");
    new ParamDescriptor("Support Color", "SupCol");
    new ParamDescriptor("Resistance Color", "ResCol");
    new ParamDescriptor("Support Level", "SupLe");
    new ParamDescriptor("Resistance Level", "ResLe");
    new ParamDescriptor("No. Of Support Lines", "SupLi");
    new ParamDescriptor("No. Of Resistance Lines", "ResLi");
    new ParamDescriptor("Support Policy", "SupPo");
    new ParamDescriptor("Resistance Policy", "ResPo");
    new ParamDescriptor("Support Special Policy", "SupSpePo");
    new ParamDescriptor("Resistance Special Policy", "ResSpePo");
    new ParamDescriptor("Show", "Show");
    new ParamDescriptor("No. Of Latest Lines", "NoLatLi");
    new ParamDescriptor("No. Of Bid", "NoBid");
    new ParamDescriptor("No. Of Touch", "NoTouch");
    new ParamDescriptor("Equal Price", "EPr");
    new ParamDescriptor("Window", "Win");
    new ParamDescriptor("Right to Left Seq", "RgLtSeq");
    new ParamDescriptor("Diff Between Resistances", "DifBtRes");
    new ParamDescriptor("Diff Between Supports", "DifBtSup");
    new ParamDescriptor("d", "d");
    new ParamDescriptor("t", "t");
    new ParamDescriptor("t1", "t1");
    new ParamDescriptor("t2", "t2");
    new ParamDescriptor("x", "x");
    new ParamDescriptor("y(%)", "yp");
    new ParamDescriptor("y(bid)", "y_bid");
    new ParamDescriptor(ParamNames.paramIntraClose, "IntraClose");      
    new ParamDescriptor(ParamNames.paramRuleTy, "RuleTy");
    new ParamDescriptor(ParamNames.paramDataTy, "DataTy");
    new ParamDescriptor(ParamNames.paramBw, "bw");
    new ParamDescriptor(ParamNames.paramSo, "SO");
    new ParamDescriptor(ParamNames.paramTb, "TB");
    new ParamDescriptor(ParamNames.paramPeriod, "period");
    new ParamDescriptor(ParamNames.paramLkbpd, "lkbpd");
    new ParamDescriptor(ParamNames.paramLowLmt, "lowLmt");
    new ParamDescriptor(ParamNames.paramUpLmt, "UpLmt");
    new ParamDescriptor(ParamNames.paramMa, "ma");
    new ParamDescriptor(ParamNames.paramExp, "exp");
    new ParamDescriptor(ParamNames.paramExp1, "exp1");
    new ParamDescriptor(ParamNames.paramExp2, "exp2");
    new ParamDescriptor(ParamNames.paramConst, "Const");
    new ParamDescriptor(ParamNames.paramSl, "Sl");
    new ParamDescriptor(ParamNames.paramLine, "line");
    new ParamDescriptor(ParamNames.paramPos, "pos");
    new ParamDescriptor(ParamNames.paramMin, "min");
    new ParamDescriptor(ParamNames.paramMax, "max");
    new ParamDescriptor(ParamNames.paramMiddleP, "MiddleP");
    new ParamDescriptor(ParamNames.paramLongP, "LongP");
    new ParamDescriptor(ParamNames.paramLongestP, "LongestP");
    new ParamDescriptor(ParamNames.paramShortP, "ShortP");
    new ParamDescriptor(ParamNames.paramShortestP, "ShortestP");
    new ParamDescriptor(ParamNames.paramSigP, "SigP");
    new ParamDescriptor(ParamNames.paramSigLine, "SigLine");
    new ParamDescriptor(ParamNames.paramMargin, "margin");
    new ParamDescriptor(ParamNames.paramMBid, "m_bid");
    new ParamDescriptor(ParamNames.paramXBid, "x_bid");
    new ParamDescriptor(ParamNames.paramMp, "mp");
    new ParamDescriptor(ParamNames.paramPp, "pp");
    new ParamDescriptor(ParamNames.paramPrice, "price");
    new ParamDescriptor(ParamNames.paramPrice, "p1");
    new ParamDescriptor(ParamNames.paramPrice, "p2");
    new ParamDescriptor(ParamNames.paramPSl, "PSl");
    new ParamDescriptor(ParamNames.paramPma, "PMA");
    new ParamDescriptor(ParamNames.paramType, "type");
    new ParamDescriptor(ParamNames.paramTrend, "Trend");
    new ParamDescriptor(ParamNames.paramVol, "vol");
    new ParamDescriptor(ParamNames.paramXp, "xp");
    new ParamDescriptor(ParamNames.paramMinXp, "minxp");
    new ParamDescriptor(ParamNames.paramMaxXp, "maxxp");
    new ParamDescriptor(ParamNames.paramXm, "xm");
    new ParamDescriptor(ParamNames.paramLimitMgn, "LimitMgn");
    new ParamDescriptor(ParamNames.paramNumLines, "numLines");
    new ParamDescriptor(ParamNames.paramStdDev, "StdDev");
    new ParamDescriptor(ParamNames.paramAdMa, "ADMa");
    new ParamDescriptor(ParamNames.paramAdSl, "ADSl");
    new ParamDescriptor(ParamNames.paramAdRight, "ADRight");
    new ParamDescriptor(ParamNames.paramCmfSl, "CmfSl");
    new ParamDescriptor(ParamNames.paramCmfMa, "CmfMA");
    new ParamDescriptor(ParamNames.paramCmfRight, "CmfRight");
    new ParamDescriptor(ParamNames.paramCmfP, "CmfP");
    new ParamDescriptor(ParamNames.paramEnv, "Env");
    new ParamDescriptor(ParamNames.paramFLv1, "FLv1");
    new ParamDescriptor(ParamNames.paramFLv2, "FLv2");
    new ParamDescriptor(ParamNames.paramFLv3, "FLv3");
    new ParamDescriptor(ParamNames.paramFiSl, "FiSl");
    new ParamDescriptor(ParamNames.paramFiMa, "FiMA");
    new ParamDescriptor(ParamNames.paramFiRight, "FiRight");
    new ParamDescriptor(ParamNames.paramTMag, "t_mag");
    new ParamDescriptor(ParamNames.paramTP2p, "t_p2p");
    new ParamDescriptor(ParamNames.paramClrPkTr, "ClrPkTr");
    new ParamDescriptor(ParamNames.paramNtClrPkTr, "NtClrPkTr");
    new ParamDescriptor(ParamNames.paramMagbound, "magbound");
    new ParamDescriptor(ParamNames.paramSep1kp, "sep1kp");
    new ParamDescriptor(ParamNames.paramSameLv1kp, "SameLv1kp");
    new ParamDescriptor(ParamNames.paramSupRes, "SupRes");
    new ParamDescriptor(ParamNames.paramRmMrgins, "RmMrgins");
    new ParamDescriptor(ParamNames.paramCp, "CP");
    new ParamDescriptor(ParamNames.paramBp, "BP");
    new ParamDescriptor(ParamNames.paramSpnLead, "SpnLead");
    new ParamDescriptor(ParamNames.paramSpnB, "SpnB");
    new ParamDescriptor(ParamNames.paramLagP, "LagP");
    new ParamDescriptor(ParamNames.paramMa1, "ma1");
    new ParamDescriptor(ParamNames.paramMa2, "ma2");
    new ParamDescriptor(ParamNames.paramLowerMa, "LowerMa");
    new ParamDescriptor(ParamNames.paramLowerExp, "LowerExp");
    new ParamDescriptor(ParamNames.paramUpperMa, "UpperMa");
    new ParamDescriptor(ParamNames.paramUpperExp, "UpperExp");
    new ParamDescriptor(ParamNames.paramMcdSl, "McdSl");
    new ParamDescriptor(ParamNames.paramMcdMa, "McdMA");
    new ParamDescriptor(ParamNames.paramMcdRight, "McdRight");
    new ParamDescriptor(ParamNames.paramMfiSl, "MfiSl");
    new ParamDescriptor(ParamNames.paramMfiMa, "MfiMa");
    new ParamDescriptor(ParamNames.paramMfiRight, "MfiRight");
    new ParamDescriptor(ParamNames.paramMfiP, "MfiP");
    new ParamDescriptor(ParamNames.paramMaxDp, "MaxDP");
    new ParamDescriptor(ParamNames.paramMinDp, "MinDP");
    new ParamDescriptor(ParamNames.paramMinOl, "MinOL");
    new ParamDescriptor(ParamNames.paramMaxCp, "MaxCP");
    new ParamDescriptor(ParamNames.paramMinCp, "MinCP");
    new ParamDescriptor(ParamNames.paramObvSl, "ObvSl");
    new ParamDescriptor(ParamNames.paramObvMa, "ObvMa");
    new ParamDescriptor(ParamNames.paramObvRight, "ObvRight");
    new ParamDescriptor(ParamNames.paramAcc, "acc");
    new ParamDescriptor(ParamNames.paramMaxAcc, "maxacc");
    new ParamDescriptor(ParamNames.paramRsiSl, "RsiSl");
    new ParamDescriptor(ParamNames.paramRsiMa, "RsiMA");
    new ParamDescriptor(ParamNames.paramRsiRight, "RsiRight");
    new ParamDescriptor(ParamNames.paramRsiP, "RsiP");
    new ParamDescriptor(ParamNames.paramKp, "KP");
    new ParamDescriptor(ParamNames.paramDp, "DP");
    new ParamDescriptor(ParamNames.paramSmDp, "SmDP");
    new ParamDescriptor(ParamNames.paramDSmDk, "DSmDK");
    new ParamDescriptor(ParamNames.paramStoSl, "StoSl");
    new ParamDescriptor(ParamNames.paramStoMa, "StoMA");
    new ParamDescriptor(ParamNames.paramStoRight, "StoRight");
    new ParamDescriptor(ParamNames.paramWrP, "WrP"); 
    new ParamDescriptor(ParamNames.paramWSl, "WSl");
    new ParamDescriptor(ParamNames.paramWrMa, "WrMA");
    new ParamDescriptor(ParamNames.paramWRight, "WRight");
    // Report unsafe characters in public descriptor keys and stop.
    Field[] fields;
    ChartParameterRegistry registry = new ChartParameterRegistry();
    if ((fields = registry.getClass().getFields()) != null) {
      for (int index = 0; index < fields.length; ++index) {
        try {
          ParamDescriptor descriptor =
           (ParamDescriptor)(fields[index].get(fields[index]));
          String key = descriptor.label;
          if (
           key.indexOf(" ") < 0
           && key.indexOf("\t") < 0
           && key.indexOf("\n") < 0
           && key.indexOf("'") < 0
           && key.indexOf("\"") < 0
           && key.indexOf("<") < 0
           && key.indexOf(">") < 0
          ); else {
            new Throwable(
             "Invalid:" + key + " from " + fields[index].getName()
            ).printStackTrace();
            System.exit(0);
          }
        }
        catch (Exception noGood) {}
      }
    }
  }
}
