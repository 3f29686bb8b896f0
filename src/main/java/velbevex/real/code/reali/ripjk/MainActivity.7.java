/*
 * Fetches anime listings from four web sources on background threads (a paged JSON search, a
 * seasonal top list, an HTML search page and a weekly schedule) and turns each result into a
 * Lista_entrada in the shared datos list. Every task shows m2ProgressDialog first, clears datos,
 * and scans the downloaded text with indexOf for fixed markers. For each item it joins image URL,
 * link, title and synopsis with "splitcode", splits them back, optionally downloads the cover, and
 * adds an entry. onPostExecute then calls listaNombreImagenFecha to show the list and dismisses
 * the dialog, so the dialog must exist before any task is executed.
 */
package velbevex.real.code.reali.ripjk;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    /**
     * Shared output of all four tasks. Each clears it only after its section cut succeeds, so a
     * failed fetch leaves the previous results in place while a parse error mid-loop leaves a
     * partial list.
     */
    ArrayList<Lista_entrada> datos =  new ArrayList<Lista_entrada>();
    /**
     * Together with day, forms the query of top20code. The empty default sends an empty fecha
     * parameter.
     */
    String yearChoosed="";
    /**
     * Started by busqueda.onPostExecute once results are listed, so it must be ready to play
     * before that task runs.
     */
    MediaPlayer tadan;

    /**
     * Shown in every onPreExecute and dismissed in every onPostExecute. It must be created before
     * a task is executed, or those calls fail.
     */
    ProgressDialog m2ProgressDialog;
    /**
     * day is sent as the temporada value by top20code. dayCode is the marker calendarioclass looks
     * for to find where that day's schedule section starts.
     */
    String day="Lunes";
    String dayCode="<!-- LUNES -->";

    /**
     * Used unchanged as the full URL by busqueda and as the base URL by genercode, which appends
     * "&p=" and a page number, so it needs to carry a query already.
     */
    String busquedaval="";

    /**
     * Page number appended by genercode: with busquedaval "…?q=a" and gencount 2 the request
     * becomes "…?q=a&p=2".
     */
    int gencount=0;

    // When set, cover images are not downloaded.
    boolean cloudflare=false;

    // Each entry is built as "image url splitcode link splitcode title splitcode synopsis".
    public class genercode extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    String url=busquedaval+"&p="+gencount;
                    data = damelawea(url);
                    Log.d("test3",url);
                    // Drops the apostrophe entity and turns JSON-escaped "\/" into "/", so links
                    // and image paths cut out below come out as plain URLs.
                    data = data.replace("&#039;","");
                    data = data.replace("\\/","/");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescaped=data;


                // Limits parsing to the results array, from the first object up to the
                // "first_page_url" key, so "title" keys elsewhere in the response are not matched.
                int listStart=dataescaped.indexOf("[{\"id\"");
                int listEnd=dataescaped.indexOf("}],\"first_page_url",listStart);


                // If the download failed, data is "" and listStart is -1, so substring throws into
                // the outer catch before datos.clear(), leaving the old list.
                String dataescaped2=dataescaped.substring(listStart,listEnd);

                Log.d("test3",dataescaped2);

                datos.clear();

                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped2.indexOf("\"title\"", indice);
                    if(indice==-1){
                        break;
                    }

                    // Adding 7 skips `"url":"` so in2 lands on "http". The next quote, found at
                    // dsd2, ends the link.
                    int in2=dataescaped2.indexOf("\"url\":\"http",indice)+7;


                    int dsd2=dataescaped2.indexOf('\"',in2);



                    int in=dataescaped2.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    int dsd=dataescaped2.indexOf("jpg",in);
                    String imgurl="http://"+ dataescaped2.substring(in,dsd);

                    String datachaur=imgurl+"jpgsplitcode";

                    String datachaur2=dataescaped2.substring(in2,dsd2);


                    datachaur=datachaur+datachaur2;

                    Log.d("test3",datachaur);


                    // Adding 9 skips `"title":"`, and the title runs to the next quote.
                    int in3=dataescaped2.indexOf("\"title\"",indice)+9;


                    int dsd3=dataescaped2.indexOf('\"',in3);

                    String animetitro=dataescaped2.substring(in3,dsd3);


                    datachaur=datachaur+"splitcode"+animetitro;


                    Log.d("prueba",datachaur);

                    // Adding 12 skips `"synopsis":"`. The search starts after the title's end so
                    // it finds this item's synopsis.
                    int in4=dataescaped2.indexOf("\"synopsis\":\"",dsd3)+12;
                    int dsd4=dataescaped2.indexOf('\"',in4);


                    String notaa=dataescaped2.substring(in4,dsd4);



                    datachaur=datachaur+"splitcode"+notaa.trim();

                    datachaur=datachaur.replace("&#8230;","");

                    Log.d("prueba",datachaur);
                    // Yields [image, link, title, synopsis]. String.split drops trailing empty
                    // strings, so an empty synopsis leaves three elements; index 3 then throws and
                    // the outer catch ends the whole loop.
                    String[] datachaurArray=datachaur.split("splitcode");
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    // Unless cloudflare is set, each cover is downloaded synchronously, one after
                    // another, on the background thread. A failed download stores a null bitmap
                    // rather than skipping the entry.
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        Bitmap image = null;

                        img= image;

                    }


                    // Constructor order is image, title, synopsis, link, which differs from the
                    // order of the split array.
                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    // Steps past the current match so the next indexOf finds the following item.
                    // Without it the loop would match the same position forever.
                    indice++;
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }


    public class top20code extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    // The season and year come from the activity fields day and yearChoosed.
                    String url="https://www.jkanime.net/top?temporada="+day+"&fecha="+yearChoosed;
                    data = damelawea(url);
                    Log.d("test3",url);
                    data = data.replace("&#039;","");
                    data = data.replace("\\/","/");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescapedw=data;

                int jkjk=dataescapedw.indexOf("<h3 class=\"temporada_t\">");
                int jkjk2=dataescapedw.indexOf("id=\"buscanime\"",jkjk);

                // Keeps only the text between the season heading and the search box, where the
                // ranked cards are.
                String dataescaped=dataescapedw.substring(jkjk,jkjk2);
                Log.d("test3",dataescaped);

                datos.clear();
                // Rank shown in front of each title
                int multi=0;
                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped.indexOf("class=\"card\"", indice);
                    if(indice==-1){
                        break;
                    }
                    multi++;

                    int in2=dataescaped.indexOf("https://",indice);
                    int dsd2=dataescaped.indexOf('\"',in2);
                    int in=dataescaped.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    int dsd=dataescaped.indexOf("jpg",in);
                    String imgurl="http://"+ dataescaped.substring(in,dsd);

                    String datachaur=imgurl+"jpgsplitcode";

                    String datachaur2=dataescaped.substring(in2,dsd2);


                    datachaur=datachaur+datachaur2;

                    Log.d("test3",datachaur);


                    // Adding 5 skips `alt="`, so the title is taken from the image's alt text.
                    int in3=dataescaped.indexOf("alt=\"",indice)+5;
                    int dsd3=dataescaped.indexOf('\"',in3);

                    String animetitro=dataescaped.substring(in3,dsd3);
                    // The third card found gets the title "#3: " followed by its name.
                    animetitro="#"+multi+": "+animetitro;


                    datachaur=datachaur+"splitcode"+animetitro;


                    Log.d("prueba",datachaur);

                    // Adding 29 skips the full `class="card-synopsis d-none">` marker. The
                    // synopsis runs to the next closing div and is trimmed below.
                    int in4=dataescaped.indexOf("class=\"card-synopsis d-none\">",dsd3)+29;
                    int dsd4=dataescaped.indexOf("</div>",in4);


                    String notaa=dataescaped.substring(in4,dsd4);



                    datachaur=datachaur+"splitcode"+notaa.trim();

                    datachaur=datachaur.replace("&#8230;","");

                    Log.d("prueba",datachaur);
                    String[] datachaurArray=datachaur.split("splitcode");
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        Bitmap image = null;

                        img= image;

                    }


                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    indice++;
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }

    public class busqueda extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
            // Plays tadan once this search's results are displayed.
            tadan.start();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    // The page is HTML, so unlike genercode no "\/" unescaping is done and no page
                    // number is added.
                    data = damelawea(busquedaval);
                    data = data.replace("&#039;","");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescaped=data;

                datos.clear();

                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped.indexOf("\"anime__item\">", indice);
                    if(indice==-1){
                        break;
                    }

                    // Adding 6 skips `href="`, and the link runs to the next quote.
                    int in2=dataescaped.indexOf("href=",indice)+6;
                    int dsd2=dataescaped.indexOf('\"',in2);

                    int in=dataescaped.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    int dsd=dataescaped.indexOf("jpg",in);
                    String imgurl="http://"+ dataescaped.substring(in,dsd);

                    String datachaur=imgurl+"jpgsplitcode";

                    String datachaur2=dataescaped.substring(in2,dsd2);


                    datachaur=datachaur+datachaur2;


                    int dsd3=dataescaped.indexOf("</a></h5>",indice);
                    // The title is found by locating the closing "</a></h5>" and walking back to
                    // the last '>' before it, so `<h5><a href="…">Name</a></h5>` gives "Name".
                    int in3=dataescaped.lastIndexOf(">",dsd3)+1;


                    String animetitro=dataescaped.substring(in3,dsd3);


                    datachaur=datachaur+"splitcode"+animetitro;


                    Log.d("prueba",datachaur);

                    // Searches backwards from the title start for the last `<li class="anime">`,
                    // adds its 18 characters, and takes the text up to "</li>" as the description.
                    int in4=dataescaped.lastIndexOf("<li class=\"anime\">",in3)+18;
                    int dsd4=dataescaped.indexOf("</li>",in4);


                    String notaa=dataescaped.substring(in4,dsd4);



                    datachaur=datachaur+"splitcode"+notaa.trim();

                    datachaur=datachaur.replace("&#8230;","");

                    Log.d("prueba",datachaur);
                    String[] datachaurArray=datachaur.split("splitcode");
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        Bitmap image = null;

                        img= image;

                    }


                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    indice++;
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }

    public class calendarioclass extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {


                try {
                    // The schedule is a single fixed page that holds every weekday. The section
                    // for dayCode is cut out below.
                    data = damelawea("https://jkanime.net/horario/");
                    data = data.replace("&#039;","");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescaped=data;

                int aiia=dataescaped.indexOf(dayCode);
                // The day's section ends at the next weekday box.
                int aii2=dataescaped.indexOf("<div class='box semana'>",aiia);


                // The last day of the week ends at a different marker
                if (dayCode.contains("Domingo")){

                    aii2=dataescaped.indexOf("box semana filtro",aiia);

                }
                // If dayCode is absent, aiia is -1 and substring throws into the outer catch
                // before datos is cleared.
                String dataescaped2=dataescaped.substring(aiia,aii2);
                Log.d("test1","Reception2: "+dataescaped2);

                datos.clear();

                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped2.indexOf("<div class=\"boxx\"><a href=\"", indice);
                    if(indice==-1){
                        break;
                    }

                    // Re-searches the same marker at indice, so in2 equals indice plus 27, the
                    // length of the marker, which puts it at the start of the href value.
                    int in2=dataescaped2.indexOf("<div class=\"boxx\"><a href=\"",indice)+27;
                    int dsd2=dataescaped2.indexOf('\"',in2);

                    int in=dataescaped2.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    String imgurl=dataescaped2.substring(in,dataescaped2.indexOf("jpg",in));

                    Log.d("prueba",imgurl);

                    String datachaur2=dataescaped2.substring(in2,dsd2);
                    String datachaur="http://"+imgurl+"jpgsplitcode"+datachaur2;

                    Log.d("prueba",datachaur);


                    String datachaur3=null;
                    // The title is the text between the next <h3> and </h3>.
                    int in3=dataescaped2.indexOf("<h3>",indice)+4;
                    int dsd3=dataescaped2.indexOf("</h3>",in3);
                    datachaur3=dataescaped2.substring(in3,dsd3);
                    datachaur=datachaur+"splitcode"+datachaur3;
                    Log.d("prueba",datachaur);

                    // Adding 18 skips `<div class="last">`. The text ends at " </div>", including
                    // its leading space, and is searched after the title end.
                    int in4=dataescaped2.indexOf("<div class=\"last\">",dsd3)+18;
                    int dsd4=dataescaped2.indexOf(" </div>",in4);
                    String datachaur5=null;


                    datachaur5=dataescaped2.substring(in4,dsd4);
                    datachaur5=datachaur5.replace("<span>","");
                    datachaur5=datachaur5.replace("</span>","");
                    datachaur5=datachaur5.replace("<time>","");
                    // Removes the span and time tags so only their text remains, then trims the
                    // ends.
                    datachaur5=datachaur5.replace("</time>","").trim();


                    Log.d("prueba",datachaur5);

                    // Removes runs of sixteen spaces left inside the text once the tags are
                    // stripped.
                    datachaur5=datachaur5.replace("                ","");
                    datachaur=datachaur+"splitcode"+datachaur5;
                    datachaur=datachaur.replace("&#8230;","");
                    Log.d("pruebafinal",datachaur);

                    String[] datachaurArray=datachaur.split("splitcode");
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        Bitmap image = null;

                        img= image;

                    }


                    // Same entry layout as the other tasks. The last-update text stands in the
                    // synopsis slot.
                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    // Moves past the current marker so the next search finds the following
                    // schedule box.
                    indice++;
                }


            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }
}
