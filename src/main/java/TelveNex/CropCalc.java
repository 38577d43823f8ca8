/*
 * Turns a frame's width and height into the padding that centres it in a 1280x720 or 1920x1080
 * frame. The result is a MediaCoder crop string by default, or an AviSynth addborders call once
 * setMediaCoder(false) has been called. Sizes that fit neither give "error" or "Error".
 */
package TelveNex;

public class CropCalc {
    
    private boolean mediacoder = true;
    
    /**
     * Accepts only non-empty strings of digits: "720" passes, while "72.0" and "-5" fail.
     */
    public boolean controleerInvoer(String input){
        Boolean correct = false;
        
        if(input.equals(" ") || input.equals("")) return false;
        
        char [] chars = input.toCharArray();
        for(Character ch: chars){
            if(!Character.isDigit(ch)){
                return false;
            }else{
                correct = true;
            }
        }
        return correct;
    }
    
    public String berekenCrop(String xi, String yi){
        // This crop function calculates the parameters that we need for MediaCoder or AviSynth
        Double x = Double.parseDouble(xi); 
        Double y = Double.parseDouble(yi);
        
        // Both parses throw NumberFormatException on non-numeric text. These values stay -1 when
        // the width is not above 0 or is over 1920, since neither branch below runs.
        int xu = -1, xu2 = -1, yu1 = -1, yu2 = -1;
        
        // Calculate:
        // totalToppixels (TTOP) + totalBottompixels (TBOTTOM) = res - y
        // TTOP = TBOTTOM || TTOP + 1 = TBOTTOM when the difference is odd
        
        // Resolution per dimension
        if(x>0 && x<=1280){
            // 720 vertical
            xu = (int) (1280-x)/2;
            // The int cast binds before the division, so an odd extra pixel goes to the right
            // side. Width 1279 gives xu 0 and xu2 1; width 1200 gives 40 and 40.
            xu2 = (int) (1280-x) - xu;
            
            if(y > 0 && y <= 720){
                yu1 = (int) (720-y)/2;
                yu2 = (int) (720-y)/2;
                // Both halves round down, so an odd gap leaves one pixel short and the bottom gets
                // it. Height 719 gives yu1 0 and yu2 1.
                if(yu1+yu2+y != 720){   
                    yu2 = yu2+1;
                }
            }else{
                return "error";
            }
        }else if(x>1280 && x<=1920){
            // 1080 vertical
            xu = (int) (1920-x)/2;
            xu2 = (int) (1920-x) - xu;
            
            if(y > 0 && y <= 1080){
                yu1 = (int) (1080-y)/2;
                yu2 = (int) (1080-y)/2;
                
                if(yu1+yu2+y != 1080){   
                    yu2 = yu2+1;
                }
            }else{
                return "error";
            }
        }
        
        if(mediacoder){
            // Generate MEDIACODER crop string
                        // Mediacoder format: <width>:<height> <= output crop dimensions
                                        // [x]: <leftcrop pixels>:-<topcrop pixels>
                                        //                 OF
                                        // [x]: -<leftcrop pixels>:<topcrop pixels>                
            
            // A frame wider than 1280 was centred in 1920x1080 above.
            if(x > 1280.00 || (x != 1280.00 && y != 720.00)){
                // The 1080 format needs a width of 1920 or a height of 1080; with neither, "Error"
                // comes back.
                if(x != 1920.00 && y != 1080.00){
                    return "Error";
                }else{
                    // 1920x1080
                    if(yu1>0){
                        // Vertical padding is written negative when present, otherwise horizontal
                        // padding is. 1920x800 gives "0:-140:1920:1080", and 1440x1080 gives
                        // "-240:0:1920:1080".
                        return xu+":-"+yu1+":1920:1080";
                    }else if(xu>0){ 
                        return "-"+xu+":"+yu1+":1920:1080"; 
                    }else{ 
                        return ""+xu+":"+yu1+":1920:1080";
                    }
                }
            }else{
                // 1280x720
                if(yu1>0){
                    return xu+":-"+yu1+":1280:720";
                }else if(xu>0){ 
                    return "-"+xu+":"+yu1+":1280:720";
                }else{ 
                    return ""+xu+":"+yu1+":1280:720";
                }
            } 
        }else{
            
            // Avisynth
            // AddBorders(left,top,right,bottom) 

            if(x == 1280.00 || y == 720.00 || x == 1920.00 || y == 1080.00){
                // AviSynth output needs one dimension on a target edge and lists left, top, right
                // and bottom padding. The values are also printed to standard output.
                System.out.println("Vertical: " + y + "yu1: "+ yu1+ "yu2: "+yu2);
                return "addborders("+xu+","+yu1+","+xu2+","+yu2+")";
            }else{ 
                return "Error";
            }
        }
    }
    
    public void setMediaCoder(boolean mediacoder){
        this.mediacoder = mediacoder;
    }
    
    public boolean getMediaCoder(){
        return mediacoder;
    }
}
