/*
 * Guesses a text file's charset name from at most its first 1024 bytes. The public getEncoding
 * reads those bytes and passes the first three, plus the buffer, to the private overload. That
 * overload checks byte-order marks, then a UTF-8 structure test, then GB2312 and Big5
 * pair-frequency tests, and falls back to "GBK". The UTF-8 test walks the buffer with the static
 * cursor dataIndex, which isTheUTF8 also moves, and isUTF8 holds the class lock while it does so.
 */
package com.jb.book.parse.txt;

import java.io.FileInputStream;

public class GTxtEncoding {
    /*
     * Method: getEncoding 
     * Check encoding of file at the given path.
     * Return value: Encoding type (string).
     */ 

    public static String getEncoding(String path) {
            FileInputStream  fis = null;
            byte[] data;
            int   rlen;
            byte  h1, h2, h3;
            String ret = null;

            try {                           // If file exist
                    fis = new FileInputStream(path);
                    // The buffer is always MAX_CHECK_NUM bytes; when the file is shorter, the
                    // unread tail stays zero, and zero bytes never pass the high-bit tests below.
                    data = new byte[MAX_CHECK_NUM];
                    rlen = fis.read(data);
                    // Files shorter than three bytes, and any open or read failure, give null.
                    if (rlen >= 3) {
                            h1 = data[0];
                            h2 = data[1];
                            h3 = data[2];
                            ret = getEncoding(h1,h2,h3,data);
                    }
            }
            
            catch (Exception e){
                    e.printStackTrace();
            }
            finally {
                    if (fis != null) {
                            try {
                                    fis.close();
                            } catch (Exception e) {
                                    e.printStackTrace();
                            }
                    }
            }
            
            return ret;                             // Check file encoding   

    }

    /**
     * A byte-order mark wins outright. isUTF8 rejects data with no byte of 0x80 or above, and the
     * pair tests then count nothing, so a pure-ASCII file falls through to "GBK".
     */
    private static String getEncoding(byte h1,byte h2, byte h3, byte[] data)
    {

            String ret = null;

            // Only the first two bytes are compared for the UTF-16 marks, and the first three for
            // the UTF-8 mark.
            if (h1==(byte)0xFF && h2==(byte)0xFE)
                    ret = "utf-16le";
                    else if (h1==(byte)0xFE && h2 ==(byte)0xFF)
                            ret = "utf-16be";
                            else if (h1==(byte)0xEF && h2==(byte)0xBB && h3==(byte)0xBF)
                                    ret = "utf-8";
                                    else if ( isUTF8(data))
                                            ret = "utf-8";
                                            else {
                                                    if (isGB2312(data))
                                                            ret = "GB2312";
                                                            else {

                                                                    if ( isBig5(data))
                                                                            ret = "Big5";
                                                                            else        
                                                                                    ret = "GBK";
                                                            }
                                            }

            return ret;
    }


    /*
     *             Method: isGB2312
     *                         检测当前文件编码是否为GB2312编码
     *                                     
     *                                                 Return:  1 - true GB2312
     *                                                             0 - false not GB2312   
     *
     *                                                             */

    private static boolean isGB2312(byte[] data) 
    {

            int     gb_yes = 0; 
            int     gb_no  = 0;                        // yes/no percentage

            /* Calculate encodings  one of  0xb0a1-0xf7fe is chinese char ? */   
            byte one_byte;
            String strHex;
            int intByte;
            int intNextByte;
            int dataLen = data.length;

            for (int i=0; i<dataLen; i++) {
                    one_byte = data[i];                                                                                                     // Point first byte
                    // toHexString of a negative byte sign-extends to eight hex digits, so the last
                    // two give the unsigned value. Bytes 0x00 to 0x0F give one digit and are
                    // skipped, and other non-negative bytes fail the high-bit test.
                    strHex = Integer.toHexString(one_byte);

                    if(strHex.length()>=2){
                            intByte = Integer.parseInt(strHex.substring(strHex.length()-2,strHex.length()), 16);
                            if (intByte >>7 != 0){                  // If it's >= 0x80
                                    if (i < dataLen-1){                             // Protect from NULL char
                                            // A lead in B0–F7 followed by A0–FE counts as one
                                            // GB2312 character, and both bytes are consumed; the
                                            // last byte of the buffer is never examined as a lead.
                                            if (intByte >= 0xB0 && intByte <= 0xF7 ){ // It is B0-F7, ok check next char
                                                    byte next_byte = data[i+1];
                                                    strHex = Integer.toHexString(next_byte);
                                                    if(strHex.length()<2){
                                                            continue;
                                                    }
                                                    intNextByte = Integer.parseInt(strHex.substring(strHex.length()-2,strHex.length()), 16);
                                                    if (intNextByte >= 0xA0 && intNextByte <= 0xFE) { // It IS B0A1-F7FE, both bytes are OK GB2312
                                                            gb_yes++;
                                                            ++i;
                                                            continue;
                                                    }
                                            }

                                            // Any other high byte also consumes the next byte, but
                                            // counts against GB2312 only when it is above B0;
                                            // leads from 80 to B0 are never counted against it.
                                            if (intByte > 0xB0) gb_no++;            // If > B0 but strings is not GB2312

                                            ++i;
                                    }
                            }
                    }



            }    //for count chars

            int gb_sum = gb_yes + gb_no;            // Total number of chars calculated
            int result;
            boolean ret = false;


            result = 0;
            // At least 11 counted characters are needed, and more than 95% of them must be pairs.
            // Twenty pairs and one failure give 2000 / 21 = 95 in integer division, which is not
            // enough, while 20 and 0 give 100.
            if ( gb_sum>10) 
                    result = gb_yes * 100 / gb_sum;    // Calculate % for GB2312  

            if (result >  95)
                    ret = true;

            return ret;

    }

    /* 
     *             Method: isBig5
     *                         检测当前文件编码是否为big5编码
     *                                     
     *                                                 Return:  1 - true (big5)
     *                                                             0 - false not big5  
     *
     *                                                             */

    private static boolean isBig5(byte[] data)
    {
            int big5_yes = 0;  
            int big5_no = 0;           // Big5/not big5 numbers

            /* Calculate encodings 0x8140-0xfefe is chinese big5 ?  */
            byte one_byte; 
            int intByte;

            int intNextByte;

            String strHex;

            int dataLen = data.length;

            for (int i=0; i<dataLen; i++) {
                    one_byte = data[i];
                    strHex = Integer.toHexString(one_byte);
                    if(strHex.length()<2){
                            continue;
                    }
                    intByte = Integer.parseInt(strHex.substring(strHex.length()-2,strHex.length()), 16);
                    if ( intByte>>7 !=0){
                            if ( i<(dataLen-1)){
                                    // A Big5 pair is a lead of 81–FE with a trail of 40–7E or
                                    // A1–FE; a matching pair counts, and both bytes are consumed.
                                    if ( intByte >=0x81 && intByte <= 0xfe){
                                            byte next_byte = data[i+1];
                                            strHex = Integer.toHexString(next_byte);
                                            if(strHex.length()<2){
                                                    continue;
                                            }
                                            intNextByte = Integer.parseInt(strHex.substring(strHex.length()-2,strHex.length()), 16);
                                            if (  (intNextByte >= 0x40 && intNextByte <= 0x7e) || (intNextByte >= 0xa1 && intNextByte <= 0xfe) ){
                                                    big5_yes++;
                                                    i++;
                                                    continue;
                                            }
                                    }

                                    // A high byte that does not start such a pair still consumes
                                    // the next byte, and it counts against Big5 unless it is 0x80.
                                    if ( intByte >= 0x81)  big5_no++;    // Possible big5 char
                                    ++i;

                            }
                    }

            }  // end for



            int sum    = big5_yes + big5_no;
            int result = 0;

            // Same threshold as isGB2312: more than 10 counted and over 95% pairs.
            if(sum>10){
                    result = big5_yes * 100 / sum;
            }

            if (result > 95){
                    return true;        // It IS big5 probably
            }else{
                    return false;
            }
    }
    

    /*
     *             Method: isUTF8
     *                         检测当前文件编码是否为UTF8编码
     *                                     
     *                                                 Return:  1 - true (UTF-8 encoding)
     *                                                             0 - false not UTF-8 encoding  
     *
     *                                                             isUTF8
     *                                                                         UTF-8编码：
     *                                                                             每个编码可能有1～6个字节，最前面1～6个1表示字节数，后面为0
     *                                                                                 从第二个字节开始就是“10“了
     *                                                                                 */ 

    private static synchronized boolean isUTF8(byte[] data)
    {
            // isASCII stays true only if no inspected byte has its high bit set, and in that case
            // the data is not called UTF-8.
            boolean isASCII = true;
            int num01 = 0;

            // Inspects at most 1024 bytes; a multi-byte sequence moves dataIndex past its trail
            // bytes, so they are not inspected again as leads.
            for (dataIndex=0;dataIndex<1024 && dataIndex<data.length;dataIndex++){				//检测前1024个字节
                    // toBinaryString of a negative byte gives 32 digits, so a length over 8 marks
                    // the high bit and the last eight digits are the byte's bits. Non-negative
                    // bytes give 7 or fewer digits and are skipped as ASCII.
                    String numStr = Integer.toBinaryString(data[dataIndex]);
                    if (numStr.length() > 8){
                            isASCII = false;
                            // 取最后8位判断
                            numStr = numStr.substring(numStr.length()-8);
                    }
                    else		continue;                                        

                    // Continuation bytes outside any sequence are counted; each iteration adds at
                    // most one, so reaching 1024 requires every inspected byte to be one.
                    if (numStr.startsWith("10")){
                            num01++;
                            if(num01>=1024)
                                    return false;
                    }else if (numStr.startsWith("1110")) {
                            // The lead prefix sets how many continuation bytes must follow: 110
                            // needs 1, 1110 needs 2, and so on up to 11111110, which needs 6. A
                            // byte of 11111111 matches no prefix and is passed over.
                            if(!isTheUTF8(2, "1110", data))
                                    return false;
                    }else if (numStr.startsWith("110")) {
                            if(!isTheUTF8(1, "110", data))
                                    return false;
                    }else if (numStr.startsWith("11110")) {
                            if(!isTheUTF8(3, "11110", data))
                                    return false;
                    }else if (numStr.startsWith("111110")) {
                            if(!isTheUTF8(4, "111110", data))
                                    return false;
                    }else if (numStr.startsWith("1111110")) {
                            if(!isTheUTF8(5, "1111110", data))
                                    return false;
                    }else if (numStr.startsWith("11111110")) {
                            if(!isTheUTF8(6, "11111110", data))
                                    return false;
                    } 
            }

            if (isASCII)
                    return false;
            else 
                    return true; // Yes, it is UTF-8            

    }

    /**
     * Cursor shared with isTheUTF8, which advances it to the last byte it consumes.
     */
    private static int dataIndex;
    /**
     * Size of the sample read by the public getEncoding, so the 1024-byte limit in isUTF8 covers
     * the whole buffer.
     */
    private static final int MAX_CHECK_NUM=1024;
    /**
     * Starting at the lead byte under dataIndex, returns true once num10 continuation bytes have
     * followed, or when the buffer ends first. Any ASCII byte, or any byte that is neither the
     * lead prefix nor 10xxxxxx, gives false. For 110xxxxx followed by 10xxxxxx, it passes the
     * lead, counts one trail and returns with dataIndex on that trail.
     */
    private static boolean isTheUTF8(int num10,String codeStr, byte[] data){

            // only continuation bytes ("10") count towards num10
            for (int jj=0;jj<num10 && dataIndex<data.length;){
                    String numStr = Integer.toBinaryString(data[dataIndex]);
                    if (numStr.length() > 8){
                            numStr = numStr.substring(numStr.length()-8);
                    }else{
                            return false;
                    }                 
                    if (numStr.startsWith(codeStr)) {
                    } else if (numStr.startsWith("10")){
                            jj++;
                    }else{
                            return false;
                    }
                    dataIndex++;
            }
            // Steps back because the caller's for loop increments dataIndex next.
            dataIndex--;
            return true;
    }
}
