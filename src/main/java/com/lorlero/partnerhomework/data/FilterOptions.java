/*
 * Holds fixed Chinese label arrays for filter choices: school grades, word-count ranges, subjects,
 * textbook editions, semester volumes and composition material themes. There is no logic here, and
 * callers read the public static arrays directly.
 */
package com.lorlero.partnerhomework.data;

public class FilterOptions {
	public static final String[] grades = {
		"一年级", "二年级" ,"三年级" ,"四年级", 
		"五年级", "六年级", "七年级", "八年级", 
		"九年级", "高一", "高二", "高三","大学"	
	}; 
        
        /**
         * Entry 0 is the all-word-counts label and the entries after it are numeric ranges, so
         * index 0 is a different kind of choice from the rest.
         */
        public static final String[] wordCountRanges = {
		"全部字数", "0-199", "200-399" ,"400-599", 
		"600-799", "800-999" ,"1000以上"
	};
      
    public static final String[] subjects = {
        "语文", "数学", "英语", 
        "物理", "化学","生物", 
        "政治", "历史","地理", 
        "科学"
    }; 
    
     public static final String[] textbookEditions = {
         "人教版","北师大版","苏教版","冀教版","外研版","沪科版","湘教版","青岛版",
         "鲁教版","浙教版","教科版","华师大版","译林版","苏科版","语文版","西师大版","牛津版",
         "沪粤版","北京课改版","鲁科版","沪教版","岳麓版","人民版","粤教版","河大版","长春版","语文S版","冀少版",
         "商务星球版","济南版","鄂教版","江苏版","中华书局版","中图版","科粤版","川教版","晋教版","粤人民版"
         ,"冀人民版","陕旅版","语文A版","仁爱版","苏人版","其它"
     };
     
    public static final String[] semesters = {
        "上册","下册","全册"
    }; 

    /**
     * As with the word counts, entry 0 is an all-materials label that comes before the specific
     * themes.
     */
    public static final String[] compositionMaterialTypes = {
        "全部素材","历史", "地理" ,"动物", 
        "建筑", "科幻", "科学", "美食", 
        "民俗", "气候", "器物", "情感","人物", 
        "摄影", "神话","声乐", "诗词歌赋", "武侠","心理",
        "玄幻", "哲学", "植物", "中医","自然现象"
        ,"宗教"
    }; 
}
