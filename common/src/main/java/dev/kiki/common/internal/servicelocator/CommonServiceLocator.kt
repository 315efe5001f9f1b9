/*
 * Builds the common SDK's shared object graph at startup and registers each instance in
 * servicesMap under its class's fully qualified name. initialize stores the context first. It then
 * creates settings and app-info data sources, an OkHttp client with a Retrofit instance and two
 * service interfaces, update and config repositories, system-info providers, a Room DAO and the
 * action-log stack. Each step reads earlier entries back from the map by the same key and casts
 * them, so the call order inside initialize is a dependency order. If an entry is missing, get
 * returns null and the cast throws during startup.
 */
package dev.kiki.common.internal.servicelocator

import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.room.Room
import com.google.gson.GsonBuilder
import dev.kiki.common.BuildConfig
import dev.kiki.common.internal.DebugServiceLocator
import dev.kiki.common.internal.actionlog.data.ActionLogRepository
import dev.kiki.common.internal.actionlog.data.local.ActionLogDao
import dev.kiki.common.internal.actionlog.data.local.ActionLogLocalDataSource
import dev.kiki.common.internal.actionlog.data.local.KikiDatabase
import dev.kiki.common.internal.actionlog.data.remote.ActionLogRemoteDataSource
import dev.kiki.common.internal.actionlog.data.remote.ActionLogService
import dev.kiki.common.internal.annotaion.KikiInternalApi
import dev.kiki.common.internal.data.dto.RequestProperties
import dev.kiki.common.internal.data.entity.DeviceInfoGenerator
import dev.kiki.common.internal.data.local.SettingLocalDataSource
import dev.kiki.common.internal.data.network.interceptor.MockInterceptor
import dev.kiki.common.internal.datasource.AppInfoDataSource
import dev.kiki.common.internal.datasource.SettingsSharedDataSource
import dev.kiki.common.internal.helper.AppViewModelStoreOwner
import dev.kiki.common.internal.helper.GlobalDispatchers
import dev.kiki.common.internal.helper.PackageManager
import dev.kiki.common.internal.helper.isDebug
import dev.kiki.common.internal.sharedsystem.NativeLibraryFinder
import dev.kiki.common.internal.sharedsystem.SharedFeatureProvider
import dev.kiki.common.internal.sharedsystem.SharedLibraryInfoProvider
import dev.kiki.common.internal.sharedsystem.SharedSystemInfoProvider
import dev.kiki.common.internal.source.InstallSourceProvider
import dev.kiki.common.internal.update.ConfigRemoteDataSource
import dev.kiki.common.internal.update.ConfigRepository
import dev.kiki.common.internal.update.UpdateInfoRepository
import dev.kiki.common.internal.update.UpdateRemoteDataSource
import dev.kiki.common.internal.update.UpdateService
import dev.kiki.common.internal.update.datasource.ApplicationStatusLocalDataSource
import dev.kiki.common.internal.util.logging.LogcatWriter
import dev.kiki.common.internal.util.logging.Logger
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

@KikiInternalApi
internal object CommonServiceLocator : ServiceLocator {

    /**
     * Used in seconds for both the connect and read timeouts of the OkHttp client; the write
     * timeout is not set here and keeps OkHttp's default.
     */
    private const val REQUEST_TIME_OUT = 60L

    /**
     * Keys are Class.name strings, so a second registration for the same class replaces the first;
     * values are untyped and every reader casts them back to the expected type.
     */
    override val servicesMap = HashMap<String, Any>()
    override val sdkType = BuildConfig.SDK_TYPE

    // Order matters: each step reads services registered by the earlier ones.
    override fun initialize(context: Context) {
        // Must run first: it registers the Context and GlobalDispatchers that many later steps
        // fetch from the map.
        initBaseClass(context)
        // Runs before initRetrofitServices, which reads optional interceptor entries from the map
        // when building the client.
        initDebugServices(context)
        initSettingSharedDataSource()
        initApplicationStatus()
        initDataSourceClass()
        initInstallSourceClass()
        // Has to precede initConfigClasses and initUIClass, since both take the UpdateService
        // created here.
        initRetrofitServices()
        initConfigClasses()
        // Comes before initUIClass because UpdateRemoteDataSource needs the
        // SharedSystemInfoProvider registered here.
        initSharedSystemClass()
        initUIClass()
        initLogger()
        initTheme(context)
        // Reads SettingLocalDataSource and ConfigRepository, so it must follow initDataSourceClass
        // and initConfigClasses.
        initRequestProperties()
        initDatabase()
        // Last because ActionLogRemoteDataSource needs RequestProperties and
        // ActionLogLocalDataSource needs the DAO from initDatabase.
        initActionLogClasses()
    }

    private fun initDebugServices(context: Context) {

        initAndPutInMap(DebugServiceLocator, context)
    }

    private fun initSettingSharedDataSource() =
        with(servicesMap) {
            // Depends only on the Context from initBaseClass; later steps pass this same instance
            // to several constructors.
            this[SettingsSharedDataSource::class.java.name] =
                SettingsSharedDataSource(
                    get(Context::class.java.name) as Context
                )
        }

    private fun initApplicationStatus() =
        with(servicesMap) {
            this[ApplicationStatusLocalDataSource::class.java.name] =
                ApplicationStatusLocalDataSource(
                    get(SettingsSharedDataSource::class.java.name)
                            as SettingsSharedDataSource
                )
        }

    private fun initTheme(context: Context) =
        with(servicesMap) {
            // Uses the context argument directly rather than the map entry; both are the object
            // passed to initialize.
            this[Resources.Theme::class.java.name] =
                context.theme
        }

    private fun initDataSourceClass() =
        with(servicesMap) {
            this[SettingLocalDataSource::class.java.name] =
                SettingLocalDataSource(get(SettingsSharedDataSource::class.java.name)
                        as SettingsSharedDataSource)
            this[AppInfoDataSource::class.java.name] =
                AppInfoDataSource(
                    get(Context::class.java.name) as Context
                )
        }

    private fun initInstallSourceClass() =
        with(servicesMap) {
            this[InstallSourceProvider::class.java.name] =
                InstallSourceProvider(
                    get(Context::class.java.name) as Context,
                    get(SettingsSharedDataSource::class.java.name) as SettingsSharedDataSource
                )
        }

    private fun initBaseClass(context: Context) =
        with(servicesMap) {
            this[Context::class.java.name] =
                context
            // Registered once, so every consumer built below receives the same three coroutine
            // dispatchers.
            this[GlobalDispatchers::class.java.name] =
                GlobalDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default)
            this[AppViewModelStoreOwner::class.java.name] = AppViewModelStoreOwner()
        }

    private fun initUIClass() =
        with(servicesMap) {
            // If UpdateService, SharedSystemInfoProvider or InstallSourceProvider were not yet
            // registered, get would return null and the cast would throw.
            this[UpdateRemoteDataSource::class.java.name] =
                UpdateRemoteDataSource(
                    get(Context::class.java.name) as Context,
                    get(UpdateService::class.java.name) as UpdateService,
                    get(GlobalDispatchers::class.java.name) as GlobalDispatchers,
                    get(SharedSystemInfoProvider::class.java.name) as SharedSystemInfoProvider,
                    get(InstallSourceProvider::class.java.name) as InstallSourceProvider
                )

            // Built after UpdateRemoteDataSource in the same block because it reads that entry
            // back from the map.
            this[UpdateInfoRepository::class.java.name] =
                UpdateInfoRepository(
                    get(UpdateRemoteDataSource::class.java.name) as UpdateRemoteDataSource,
                    get(AppInfoDataSource::class.java.name) as AppInfoDataSource
                )
        }

    private fun initConfigClasses() =
        with(servicesMap) {
            this[ConfigRemoteDataSource::class.java.name] =
                ConfigRemoteDataSource(
                    get(UpdateService::class.java.name) as UpdateService,
                    get(GlobalDispatchers::class.java.name) as GlobalDispatchers
                )
            // ConfigRemoteDataSource is read back from the map, so it has to be put in first;
            // SettingsSharedDataSource and AppInfoDataSource come from earlier steps.
            this[ConfigRepository::class.java.name] =
                ConfigRepository(
                    get(ConfigRemoteDataSource::class.java.name) as ConfigRemoteDataSource,
                    get(SettingsSharedDataSource::class.java.name) as SettingsSharedDataSource,
                    get(AppInfoDataSource::class.java.name) as AppInfoDataSource
                )
        }

    private fun initSharedSystemClass() =
        with(servicesMap) {
            this[SharedFeatureProvider::class.java.name] = SharedFeatureProvider(
                get(Context::class.java.name) as Context
            )
            // NativeLibraryFinder is stored before SharedLibraryInfoProvider reads it;
            // SharedSystemInfoProvider then combines the feature and library providers registered
            // just above.
            this[NativeLibraryFinder::class.java.name] = NativeLibraryFinder(
                get(GlobalDispatchers::class.java.name) as GlobalDispatchers
            )
            this[SharedLibraryInfoProvider::class.java.name] = SharedLibraryInfoProvider(
                get(Context::class.java.name) as Context,
                get(NativeLibraryFinder::class.java.name) as NativeLibraryFinder
            )
            this[SharedSystemInfoProvider::class.java.name] = SharedSystemInfoProvider(
                get(SharedFeatureProvider::class.java.name) as SharedFeatureProvider,
                get(SharedLibraryInfoProvider::class.java.name) as SharedLibraryInfoProvider
            )
        }

    private fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Debug builds pick up any interceptors registered by the debug locator.
        if (isDebug()) {
            // Each lookup is optional: a missing key yields null and that interceptor is skipped.
            // Application interceptors run in the order they are added, so the mock interceptor
            // sees a request before the logging and generic ones.
            servicesMap[MockInterceptor::class.java.name]?.let {
                builder.addInterceptor(it as MockInterceptor)
            }
            servicesMap[HttpLoggingInterceptor::class.java.name]?.let {
                builder.addInterceptor(it as HttpLoggingInterceptor)
            }
            servicesMap[Interceptor::class.java.name]?.let {
                builder.addInterceptor(it as Interceptor)
            }
        }

        // With REQUEST_TIME_OUT at 60, a call can wait up to 60 seconds to connect and up to
        // another 60 seconds between reads.
        val okhttp = builder
            .connectTimeout(REQUEST_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(REQUEST_TIME_OUT, TimeUnit.SECONDS)
            .build()

        // Stored under OkHttpClient's name as well as being returned.
        servicesMap[OkHttpClient::class.java.name] = okhttp
        return okhttp
    }

    /**
     * The base URL can be overridden through the kiki.base.url system property, which is read once
     * when this runs. Retrofit rejects a base URL whose path does not end in a slash, and that
     * would throw inside initialize.
     */
    private fun provideRetrofit(
        okHttp: OkHttpClient,
        baseUrl: String = System.getProperty("kiki.base.url", "https://api.service.example/sdk/")
    ): Retrofit {
        // Gson uses default settings here, with no custom type adapters or naming policy.
        val retrofit =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(
                    GsonConverterFactory.create(GsonBuilder().create())
                )
                .client(okHttp)
                .build()
        servicesMap[Retrofit::class.java.name] = retrofit
        return retrofit
    }

    private fun initRetrofitServices() {
        // The client is built first and passed in, so both services created below share one
        // client, its interceptors and its timeouts.
        val retrofit = provideRetrofit(provideOkHttpClient())
        with(servicesMap) {
            this[UpdateService::class.java.name] = retrofit.create(UpdateService::class.java)
            this[ActionLogService::class.java.name] = retrofit.create(ActionLogService::class.java)
        }
    }

    private fun initDatabase() =
        with(servicesMap) {

            // Room's build does not open the database file; that happens on first access. Only the
            // DAO is registered in the map, not the database object.
            val db = Room.databaseBuilder(
                get(Context::class.java.name) as Context,
                KikiDatabase::class.java,
                "kiki-database"
            ).build()

            this[ActionLogDao::class.java.name] = db.actionLogDao()
        }

    private fun initActionLogClasses(): Unit =
        with(servicesMap) {
            // Needs RequestProperties, which initRequestProperties registers just before this step
            // runs.
            this[ActionLogRemoteDataSource::class.java.name] =
                ActionLogRemoteDataSource(
                    get(GlobalDispatchers::class.java.name) as GlobalDispatchers,
                    get(ActionLogService::class.java.name) as ActionLogService,
                    get(AppInfoDataSource::class.java.name) as AppInfoDataSource,
                    get(RequestProperties::class.java.name) as RequestProperties
                )

            this[ActionLogLocalDataSource::class.java.name] =
                ActionLogLocalDataSource(get(ActionLogDao::class.java.name) as ActionLogDao)
            this[ActionLogRepository::class.java.name] =
                ActionLogRepository(
                    get(ActionLogRemoteDataSource::class.java.name) as ActionLogRemoteDataSource,
                    get(ActionLogLocalDataSource::class.java.name) as ActionLogLocalDataSource,
                    get(SettingsSharedDataSource::class.java.name) as SettingsSharedDataSource
                )
        }


    private fun initLogger() {
        // Installed without an isDebug check, so verbose logcat output is set up in every build
        // type. Earlier steps in initialize run before the logger is configured.
        Logger.setup(LogcatWriter(Logger.VERBOSE))
    }

    private fun initRequestProperties() =
        with(servicesMap) {
            // getClientId is called once here, so the id passed on is the value it had at
            // initialization.
            val deviceAndroidId = (get(SettingLocalDataSource::class.java.name)
                    as SettingLocalDataSource).getClientId()

            val configRepository = get(ConfigRepository::class.java.name) as ConfigRepository

            val versionCode =
                PackageManager.getInstalledVersionCode(get(Context::class.java.name) as Context)

            // For example, 34 on an Android 14 device.
            val apiVersion = Build.VERSION.SDK_INT

            val sdkVersion = BuildConfig.SDK_VERSION

            // language yields only the lowercase language code; for example, a preferred locale of
            // en_US gives "en". deviceLanguage is taken the same way from the JVM default locale.
            val translationKey = configRepository.getPreferredLocale().language

            val deviceLanguage = Locale.getDefault().language


            // The arguments are snapshots taken at this moment, including the device info
            // generated now.
            this[RequestProperties::class.java.name] =
                RequestProperties(
                    deviceAndroidId,
                    versionCode,
                    apiVersion,
                    sdkVersion,
                    translationKey,
                    deviceLanguage,
                    DeviceInfoGenerator.getDeviceInfo()
                )
        }

}
