/*
 * Holds a fixed list of Picasa Web Albums data feed addresses for one user. Each address asks for
 * a JSON response (alt=json, v=2.0) and uses a fields filter to trim the reply to entry links,
 * titles, ids, summaries, licence, photo counts, sizes, dimensions and thumbnail media.
 */
package Utilties;

/**
 * Declares nothing but a static constant, so callers read URLS without creating an instance.
 */
public class URl {
    /**
     * Sixteen entries, addressed by position, so inserting or removing one shifts the index of
     * every later entry. Every entry except the third names a single album through an albumid path
     * segment. The third (index 2) queries the user feed with kind=photo and returns photo entries
     * from the account rather than from one album. All entries repeat the same query suffix, so a
     * change to the requested fields must be made in each string. The array reference is final but
     * its elements are not, so any code holding it can still replace entries.
     */
    public static final String [] URLS= new String[] {

            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6176169738339553201/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168473094788674657/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001?kind=photo&alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))" ,
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168063531229125585/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))" ,
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168077337017465441/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168049966092611233/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168059507988415361/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168491587001456897/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168091366770110513/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168036086648129137/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168053139099868545/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168493724505129201/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168054334976496913/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168167238147491761/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168496433756316641/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))",
            "https://picasaweb.google.com/data/feed/api/user/100000000000000000001/albumid/6168353495854296289/?alt=json&v=2.0&fields=entry(link,title,id,summary,gphoto:license,gphoto:numphotos,gphoto:size,gphoto:height,gphoto:width,media:group(media:thumbnail))"

    };
}
